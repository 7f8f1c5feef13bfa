/*
 * Handles topic sync packets with op code 9001 and answers them with op code 9002. Raw bytes are
 * decoded into a Query2, and each of its filters is announced to the listeners registered for the
 * packet's token. The packet is also converted into a SyncRequestParams of grouped batches, which
 * go to the shared batch dispatcher. The acknowledgement is a Result2 built from the first batch
 * only. As in ArrivedHandler, the sync key is a fixed constant, and dispatch depends only on a
 * message's md content.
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

import proto.Options;
import proto.Query2;
import proto.Result2;
import proto.Summary;

import java.util.ArrayList;
import java.util.List;

public final class TopicHandler extends BaseSyncHandler {

    public TopicHandler() {
        this.opCode = 9001;
    }

    @Override
    protected int getResponseOpCode() {
        return 9002;
    }

    @Override
    protected SyncRequestParams toModel(Object data) {
        return toModel((Query2) data);
    }

    @Override
    protected long getSyncKey(String label, String vendor, String path) {
        // The same constant is returned for every argument, so no stored per-topic key is
        // consulted.
        return -16L;
    }

    private Query2 parsePbData(byte[] data) {
        try {
            // A null parse result and a thrown exception both return null and are reported as
            // pbError 3005. Only the exception path also adds a diagnose monitor entry.
            Query2 received = BizTypeCodec.parseFrom(data, Query2.class);
            if (received == null) {
                LogUtils.e(TAG, "opCode9001 no data!");
                BaseSyncHandler.reportError("pbError", "UNKNOWN", null, "3005");
                return null;
            }
            return received;
        } catch (Exception e) {
            LogUtils.e(TAG, "handle9001: [ Exception=" + e + " ]");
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
        Query2 received = (Query2) message;
        dispatchTopic(received);
    }

    /**
     * 分发主题消息的监听器
     */
    private static void dispatchTopic(Query2 topic) {
        if (topic == null) {
            return;
        }
        List<Options> dtaList = topic.filters;
        if (dtaList != null) {
            for (Options item : dtaList) {
                if (item != null) {
                    // Each filter passes its retries, url, cached and verbose together with the
                    // packet's page, and null filters are skipped.
                    BizRegistryManager.getRegister(topic.token).notifyListener(item.retries, item.url, item.cached, topic.page, item.verbose);
                }
            }
        }
    }

    private SyncRequestParams toModel(Query2 topic) {
        if (topic == null) {
            return null;
        }
        // A packet rejected by either filter produces a null model, so handleModel does nothing.
        // Unlike ArrivedHandler, the session check always receives Boolean.FALSE here.
        if (shouldIgnore(topic.token, topic.sort, topic.filters)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        }
        if (shouldIgnoreSession(topic.sort, Boolean.FALSE, topic.filters, topic.token)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        }
        SyncRequestParams response = new SyncRequestParams();
        response.errorCode = topic.page;
        response.token = topic.sort;
        ArrayList pairs = new ArrayList<>();
        response.keys = pairs;
        // The query text is kept as the description, and token becomes the label used for listener
        // and business id lookups.
        response.description = topic.query;
        response.label = topic.token;
        // The pairs list is both passed to parseMessages and stored as response.keys, so anything
        // parseMessages adds ends up in the model.
        List groups = parseMessages(topic.filters, topic.sort, Boolean.FALSE, null, pairs, response.label);
        response.sessions = groupMessages(groups, null, null, topic.sort, topic.token);
        response.retryCount = topic.limit;
        return response;
    }

    @Override
    protected void handleModel(SyncRequestParams response) {
        if (response == null) {
            return;
        }
        BaseSyncHandler.dispatchBatches(response.sessions);
    }

    @Override
    protected boolean hasContent(String host) {
        return !TextUtils.isEmpty(host);
    }

    @Override
    protected void markDispatch(SyncMsgDbModel msgModel, long syncKeyFromDb) {
        // The stored key is ignored; a message is dispatched exactly when md is non-empty.
        msgModel.needDispatch = !TextUtils.isEmpty(msgModel.md);
    }

    @Override
    protected Message buildResponse(List groups, Boolean reportKey, Integer code, String extra, SyncRequestParams response) {
        // Only the first batch is acknowledged. Null is returned when there is no batch or the
        // first batch has no messages.
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        List<SyncMsgDbModel> messages = ((MsgBatch) groups.get(0)).messages;
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        Result2 pmsg = new Result2();
        List<Summary> items = new ArrayList<Summary>();
        for (SyncMsgDbModel msgModel : messages) {
            Summary proto = new Summary();
            // Business ids are resolved through the register for response.label, not each
            // message's appName as ArrivedHandler does. sKey must parse as a long, or this throws.
            proto.count = BizRegistryManager.getRegister(response.label).getBizId(msgModel.biz);
            proto.total = Long.parseLong(msgModel.sKey);
            // A null hm stays null; otherwise Boolean.valueOf gives true only for "true" in any
            // letter case, so "yes" becomes false.
            proto.complete = msgModel.hm == null ? null : Boolean.valueOf(msgModel.hm);
            proto.label = msgModel.topicId;
            items.add(proto);
        }
        pmsg.values = items;
        pmsg.host = extra;
        pmsg.code = code;
        pmsg.path = response.label;
        if (EnvConfigHelper.isDebugMode()) {
            LogUtils.d(TAG, "getResponsePBData:".concat(String.valueOf(pmsg)));
        }
        return pmsg;
    }
}
