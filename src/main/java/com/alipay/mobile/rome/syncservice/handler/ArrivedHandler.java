/*
 * Handles inbound sync packets with op code 7001 and answers them with op code 7002. Raw bytes are
 * decoded into a Config2, and each of its tags is announced to the listeners registered for the
 * packet's note. The packet is also turned into a SyncRequestParams of grouped message batches,
 * which go to the shared batch dispatcher. The acknowledgement is a Tag built from the first batch
 * only. The sync key is a fixed constant here, so whether a message is dispatched depends only on
 * its md content and never on a stored key.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.MsgBatch;
import com.alipay.mobile.rome.syncservice.model.SyncRequestParams;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegistryManager;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;
import com.squareup.wire.Message;

import proto.Config2;
import proto.IntStringMessage;
import proto.NestedFlagMessage;
import proto.Tag;

import java.util.ArrayList;
import java.util.List;

public final class ArrivedHandler extends BaseSyncHandler {

    public ArrivedHandler() {
        this.opCode = 7001;
    }

    @Override
    protected int getResponseOpCode() {
        return 7002;
    }

    @Override
    protected SyncRequestParams toModel(Object data) {
        return toModel((Config2) data);
    }

    @Override
    protected long getSyncKey(String label, String vendor, String path) {
        // The same constant is returned for every label, vendor and path, so this handler never
        // reads a stored per-business key.
        return -16L;
    }

    private Config2 parsePbData(byte[] data) {
        try {
            // Both a null parse result and a thrown exception yield null and are reported as
            // pbError with code 3005. Only the exception path also records a diagnose monitor
            // entry carrying the exception text.
            Config2 received = BizTypeCodec.parseFrom(data, Config2.class);
            if (received == null) {
                LogUtils.e(TAG, "opCode7001 no data!");
                BaseSyncHandler.reportError("pbError", "UNKNOWN", null, "3005");
                return null;
            }
            return received;
        } catch (Exception e) {
            LogUtils.e(TAG, "handle7001ArrivedOrNot: [ Exception=" + e + " ]");
            BaseSyncHandler.reportError("pbError", "UNKNOWN", null, "3005");
            SyncFastDiagnose.doMonitorByThreadId("pbDataError", String.valueOf(e), e.getMessage());
            return null;
        }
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
        Config2 received = (Config2) message;
        dispatchArrived(received);
    }

    @Override
    protected void markDispatch(SyncMsgDbModel msgModel, long syncKeyFromDb) {
        // A message is marked for dispatch exactly when md is non-empty; syncKeyFromDb is ignored,
        // unlike the sKey comparison BizPushHandler makes.
        msgModel.needDispatch = !TextUtils.isEmpty(msgModel.md);
    }

    @Override
    protected Message buildResponse(List groups, Boolean reportKey, Integer code, String extra, SyncRequestParams response) {
        // Only the first batch in groups is acknowledged, and any later batches are left out of
        // the response. Null is returned when there is no batch or the first batch has no
        // messages.
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        List<SyncMsgDbModel> messages = ((MsgBatch) groups.get(0)).messages;
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        Tag pmsg = new Tag();
        List<IntStringMessage> items = new ArrayList<IntStringMessage>();
        for (SyncMsgDbModel msgModel : messages) {
            IntStringMessage proto = new IntStringMessage();
            // The numeric business id is resolved through the register of each message's own
            // appName, and the message's sKey string is echoed back as the label.
            proto.count = BizRegistryManager.getRegister(msgModel.appName).getBizId(msgModel.biz);
            proto.label = msgModel.sKey;
            items.add(proto);
        }
        pmsg.values = items;
        pmsg.host = extra;
        pmsg.code = code;
        // path carries response.label, which toModel filled from the packet's note, so the
        // response names the same app the packet came for.
        pmsg.path = response.label;
        if (EnvConfigHelper.isDebugMode()) {
            LogUtils.d(TAG, "getResponsePBData:".concat(String.valueOf(pmsg)));
        }
        return pmsg;
    }

    /**
     * 分发业务通知的监听器
     */
    private static void dispatchArrived(Config2 arrived) {
        if (arrived == null) {
            return;
        }
        List<NestedFlagMessage> netaTags = arrived.tags;
        if (netaTags != null) {
            for (NestedFlagMessage item : netaTags) {
                if (item != null) {
                    // Listeners are looked up by the packet's note, and each call takes the tag's
                    // count, name, detail and visible plus the packet-wide priority. Null tags are
                    // skipped.
                    BizRegistryManager.getRegister(arrived.note).notifyListener(item.count, item.name, item.detail, arrived.priority, item.visible);
                }
            }
        }
    }

    private SyncRequestParams toModel(Config2 arrivedNotify) {
        if (arrivedNotify == null) {
            return null;
        }
        // A packet rejected by either filter yields a null model after a diagnose monitor call,
        // which makes handleModel return without dispatching anything.
        if (shouldIgnore(arrivedNotify.note, arrivedNotify.title, arrivedNotify.tags)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        }
        if (shouldIgnoreSession(arrivedNotify.title, arrivedNotify.enabled, arrivedNotify.tags, arrivedNotify.note)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        }
        SyncRequestParams response = new SyncRequestParams();
        response.errorCode = arrivedNotify.priority;
        response.token = arrivedNotify.title;
        // The same list object is given to parseMessages and stored as response.keys, so whatever
        // parseMessages collects into it ends up in the model.
        ArrayList pairs = new ArrayList<>();
        response.keys = pairs;
        List groups = parseMessages(arrivedNotify.tags, arrivedNotify.title, arrivedNotify.enabled, null, pairs, arrivedNotify.note);
        response.sessions = groupMessages(groups, null, null, arrivedNotify.title, arrivedNotify.note);
        response.retryCount = arrivedNotify.rank;
        response.label = arrivedNotify.note;
        return response;
    }

    @Override
    protected void handleModel(SyncRequestParams response) {
        if (response == null) {
            return;
        }
        // Batches go to the static shared dispatcher rather than the per-handler processBatches
        // used by BizPushHandler.
        BaseSyncHandler.dispatchBatches(response.sessions);
    }

    @Override
    protected boolean hasContent(String host) {
        return !TextUtils.isEmpty(host);
    }
}
