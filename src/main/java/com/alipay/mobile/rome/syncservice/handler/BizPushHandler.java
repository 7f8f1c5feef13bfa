/*
 * Handles business push packets with op code 6005 and answers them with op code 6006. Raw bytes
 * are decoded into a Range whose start and end ItemBundles are both announced to the main app's
 * registered listeners. Those bundles are also flattened into a single list of MsgBatch, which
 * processBatches handles. Unlike the other handlers, this one tracks per-business sync keys from
 * SyncEngineProvider. A message is only considered when its sKey exceeds the stored key, and the
 * response never reports a key lower than the local one.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.MsgBatch;
import com.alipay.mobile.rome.syncservice.model.SyncRequestParams;
import com.alipay.mobile.rome.syncservice.sync.SyncEngineProvider;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.AppRegister;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegistryManager;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;
import com.squareup.wire.Message;

import proto.Group2;
import proto.FlagListMessage;
import proto.IntLongMessage;
import proto.ItemBundle;
import proto.LongStringBoolMessage;
import proto.Range;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class BizPushHandler extends BaseSyncHandler {

    public BizPushHandler() {
        this.opCode = 6005;
    }

    @Override
    protected int getResponseOpCode() {
        return 6006;
    }

    @Override
    protected SyncRequestParams toModel(Object data) {
        return toModel((Range) data);
    }

    private Range parsePbData(byte[] data) {
        Range m;
        try {
            // A thrown exception and a null result are both reported as pbError with code 3005 and
            // return null. They record different diagnose monitor entries, so the two failure
            // kinds can be told apart.
            m = BizTypeCodec.parseFrom(data, Range.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "parsePBData: [ Exception=" + e + " ]");
            BaseSyncHandler.reportError("pbError", "UNKNOWN", null, "3005");
            SyncFastDiagnose.doMonitorByThreadId("pbDataError", String.valueOf(e), e.getMessage());
            return null;
        }
        if (m == null) {
            BaseSyncHandler.reportError("pbError", "UNKNOWN", null, "3005");
            SyncFastDiagnose.doMonitorByThreadId("msgOrCmdNull", "pb6005", "|");
            return null;
        }
        return m;
    }

    @Override
    protected boolean isValid(SyncMsgDbModel msgModel) {
        return msgModel != null;
    }

    @Override
    protected Object decodeData(byte[] data) {
        return parsePbData(data);
    }

    @Override
    protected void handleData(Object message) {
        Range msgOrCmd = (Range) message;
        dispatchPush(msgOrCmd);
    }
    @Override
    protected long getSyncKey(String label, String vendor, String path) {
        // The stored key comes from the shared sync engine. buildResponse passes biz, userId and
        // appName in that order.
        return SyncEngineProvider.getInstance().getSyncKey(label, vendor, path);
    }

    @Override
    protected void markDispatch(SyncMsgDbModel msgModel, long syncKeyFromDb) {
        // sKey must be a decimal long, or Long.parseLong throws. For example, with sKey "105" and
        // a stored key of 100, the message qualifies. If md is empty and pf does not force
        // dispatch, the stored key is advanced to 105 without dispatching. With sKey "100" and a
        // stored key of 100, needDispatch is left untouched.
        long count = Long.parseLong(msgModel.sKey);
        //当sKey > sKeyFromDb，才进入通道分发流程
        if (count > syncKeyFromDb) {
            if (!TextUtils.isEmpty(msgModel.md) || BizTypeCodec.isForceDispatch(msgModel.pf)) {
                msgModel.needDispatch = true;
            } else {
                if (TextUtils.isEmpty(msgModel.md)) {
                    // The local key and a "notNeed" marker are attached to the thread's diagnose
                    // record before the internal key is moved forward.
                    SyncFastDiagnose.addExtParamByThreadId("localKey", Long.toString(syncKeyFromDb));
                    SyncFastDiagnose.addExtParamByThreadId("dispatch", "notNeed");
                    //更新内部sKey
                    updateSyncKey(msgModel.biz, count, msgModel.userId, msgModel.appName);
                }
            }
        }
    }

    @Override
    protected Message buildResponse(List groups, Boolean reportKey, Integer code, String extra, SyncRequestParams response) {
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        // The response has two parts: first holds one entry per message with its business id, key
        // and pf, and second holds one entry per valid batch with its timestamp and page size.
        Group2 sendBox = new Group2();
        List<IntLongMessage> items = new LinkedList<>();
        List<LongStringBoolMessage> dials = new LinkedList<>();
        for (MsgBatch group : (List<MsgBatch>) groups) {
            List<SyncMsgDbModel> msgList = group.messages;
            if (msgList == null || msgList.isEmpty()) {
                continue;
            }
            // After the loop, userId holds the last message's userId, and that value is used for
            // the batch-level key lookup below.
            String userId = null;
            if (!msgList.isEmpty()) {
                for (SyncMsgDbModel msgDbModel : msgList) {
                    userId = msgDbModel.userId;
                    long localTimestamp = getSyncKey(msgDbModel.biz, userId, msgDbModel.appName);
                    long sKey = Long.parseLong(msgDbModel.sKey);
                    // The reported key is raised to the local one when the message lags. For
                    // example, a message sKey of 90 against a local key of 120 is rewritten to
                    // "120" and sent as 120.
                    if (sKey < localTimestamp) {
                        msgDbModel.sKey = String.valueOf(localTimestamp);
                    }
                    IntLongMessage proto = new IntLongMessage();
                    proto.start = BizRegistryManager.getRegister(msgDbModel.appName).getBizId(msgDbModel.biz);
                    proto.size = Long.parseLong(msgDbModel.sKey);
                    // pf must be a decimal integer, or Integer.valueOf throws.
                    proto.index = Integer.valueOf(msgDbModel.pf);
                    items.add(proto);
                }
            }
            if (group.valid) {
                LongStringBoolMessage msg = new LongStringBoolMessage();
                long timeStamp = getSyncKey(group.bizTag, userId, msgList.get(0).appName);
                // The batch timestamp is likewise raised to the local key for bizTag, looked up
                // with the first message's appName.
                if (group.timestamp < timeStamp) {
                    group.timestamp = timeStamp;
                }
                msg.timestamp = group.timestamp;
                msg.count = group.pageSize;
                dials.add(msg);
            }
        }
        // Per-message entries are sent only when the config asks for responses with business type,
        // or when no batch-level entry exists. Batch-level entries are sent whenever there are
        // any. If every batch is empty, an empty Group2 is still returned.
        if (SyncConfigStrategy.isResponseWithBizType() || dials.isEmpty()) {
            if (!items.isEmpty()) {
                sendBox.first = items;
            }
        }
        if (!dials.isEmpty()) {
            sendBox.second = dials;
        }
        return sendBox;
    }

    /**
     * 分发通道类型的监听器
     */
    private static void dispatchPush(Range push) {
        if (push == null) {
            return;
        }
        // Every listener call goes to the main app's register, whatever app the pushed items
        // belong to.
        AppRegister register = BizRegistryManager.getRegister(LongLinkAppInfo.getInstance().getMainAppName());
        ItemBundle offAPNS = push.start;
        if (offAPNS != null) {
            for (FlagListMessage item : (List<FlagListMessage>) offAPNS.tags) {
                if (item != null) {
                    // Each item passes its count, label and visible together with its bundle's
                    // count and the item's active flag. The end bundle below is handled the same
                    // way.
                    register.notifyListener(item.count, item.label, item.visible, offAPNS.count, item.active);
                }
            }
        }
        ItemBundle onTimeline = push.end;
        if (onTimeline != null) {
            for (FlagListMessage item : (List<FlagListMessage>) onTimeline.tags) {
                if (item != null) {
                    register.notifyListener(item.count, item.label, item.visible, onTimeline.count, item.active);
                }
            }
        }
    }

    private SyncRequestParams toModel(Range pushModel) {
        if (pushModel == null) {
            return null;
        }
        SyncRequestParams response = new SyncRequestParams();
        ArrayList pairs = new ArrayList<>();
        response.keys = pairs;
        // Both conversions fill the same keys list. Batches from start come first and those from
        // end are appended; when start yields null, the end list is used as is.
        List<MsgBatch> offlines = toBatches(pushModel.start, pairs);
        List<MsgBatch> proto = toBatches(pushModel.end, response.keys);
        if (proto != null) {
            if (offlines == null) {
                offlines = proto;
            } else {
                offlines.addAll(proto);
            }
        }
        response.sessions = offlines;
        // The label is always the main app name, since the packet carries no app of its own.
        response.label = LongLinkAppInfo.getInstance().getMainAppName();
        response.retryCount = pushModel.level;
        return response;
    }

    @Override
    protected void handleModel(SyncRequestParams response) {
        if (response == null) {
            return;
        }
        processBatches(response.sessions);
    }
}
