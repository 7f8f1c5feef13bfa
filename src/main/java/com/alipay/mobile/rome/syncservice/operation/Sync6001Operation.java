/*
 * Builds the 6001 payload from the main app's registered biz list. Each biz is paired with its
 * current sync key and placed in one of the two lists of a Bundle2. The bundle is encoded and sent
 * uplink through the second link helper with short-link header parameters. buildPayload both sends
 * the encoded bytes and returns them, and it returns null without sending when there is neither a
 * biz nor a user.
 */
package com.alipay.mobile.rome.syncservice.operation;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.sync.SyncEngineProvider;
import com.alipay.mobile.rome.syncservice.sync.register.AppRegister;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegistryManager;

import proto.Bundle2;
import proto.IntLongMessage;
import proto.LongStringBoolMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 6001命令的封装：按已注册业务组装同步位置并上行发送
 */
public final class Sync6001Operation extends SyncOperation {

    @Override
    protected int getOpcode() {
        return 6001;
    }

    @Override
    public byte[] buildPayload() {
        // Tags the diagnostic trace with the opcode before any other work.
        SyncFastDiagnose.addTraceIdAndType(Integer.toString(getOpcode()), "cmd");

        Bundle2 bundle = new Bundle2();
        String userId = LongLinkAppInfo.getInstance().getUserId();
        String appName = LongLinkAppInfo.getInstance().getMainAppName();
        // The result is discarded; the call obtains the main app's registry before AppRegister is
        // read.
        BizRegistryManager.getInstance(appName);
        List<String> bizList = AppRegister.getBizList();

        StringBuilder bucketNum = new StringBuilder(64);
        if (bizList != null && !bizList.isEmpty()) {
            List<IntLongMessage> left = new ArrayList<>();
            List<LongStringBoolMessage> right = new ArrayList<>();

            for (String bizType : bizList) {
                // Empty biz type names are skipped and leave no entry in the log summary.
                if (!TextUtils.isEmpty(bizType)) {
                    Biz biz = BizRegistryManager.getInstance(LongLinkAppInfo.getInstance().getMainAppName()).getBiz(bizType);
                    IntLongMessage intLong = null;
                    LongStringBoolMessage longStringBooleanMessage = null;
                    boolean newBiz = false;
                    // An unregistered type goes to the left list with start 0 and its name as the
                    // label.
                    if (biz == null) {
                    	// 未注册的业务以初始状态同步
                        intLong = new IntLongMessage();
						intLong.start = 0;
						intLong.label = bizType;
                    } else {
                        boolean newBucket = biz.newBucket;
                        // A newBucket biz goes to the right list with its bucketId as count; any
                        // other registered biz goes to the left list with bucketId as start and no
                        // label.
                        if (newBucket) {
                            longStringBooleanMessage = new LongStringBoolMessage();
                            newBiz = newBucket;
                            longStringBooleanMessage.count = biz.bucketId;
                        } else {
                            intLong = new IntLongMessage();
                            intLong.start = biz.bucketId;
                        }
                    }
                    // 取同步游标
                    Long cursor = SyncEngineProvider.getInstance().getSyncKey(bizType, LongLinkAppInfo.getInstance().getAppName());
                    // The cursor fills timestamp on a right entry or size on a left one; newBiz is
                    // true only for a registered newBucket biz.
                    if (newBiz) {
                        longStringBooleanMessage.timestamp = cursor;
                        right.add(longStringBooleanMessage);
                    } else {
                        intLong.size = cursor;
                        left.add(intLong);
                    }
                    // Log summary; for example, biz "A" with cursor 12 appends "[A:12]".
                    bucketNum.append("[").append(bizType).append(":").append(cursor).append("]");
                }
            }
            bundle.left = left;
            bundle.right = right;
        } else {
            // With no biz and no user, nothing is sent and null is returned; with a user, a bundle
            // with null lists is still sent.
            if (TextUtils.isEmpty(userId)) {
                SyncFastDiagnose.doMonitorByThreadId("userId_empty", "info", "noBiz");
                LogUtils.d("Operation6001", "sendSync6001: userId empty and no biz need send");
                return null;
            }
            bundle.left = null;
            bundle.right = null;
        }

        byte[] data = BizTypeCodec.encode(bundle, 6001);

        HashMap<String, String> headerMap = new HashMap<>();
        SyncShortLinkModeManager.getInstance().appendShortLinkHeaderParams(headerMap);
        // Sent here as a side effect, before the bytes are returned to the caller.
        LinkServiceManagerHelper2.getInstance().sendPacketUplinkSyncWithHeader(data, headerMap, null);
        LogUtils.d("Operation6001", "sendSync6001 dataLength(" + (data == null ? 0 : data.length) + ") bizTypeNum:" + (bizList != null ? bizList.size() : 0) + " bucketNum:" + bucketNum);
        return data;
    }

}
