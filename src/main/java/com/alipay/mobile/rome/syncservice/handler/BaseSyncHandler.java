/*
 * Base of the downstream sync handlers: handle runs the subclass hooks in a fixed order, decoding
 * the body after the header, giving the decoded object to handleData, turning it into a
 * SyncRequestParams model for handleModel, then building, framing and sending the response through
 * the own-link helper. The protected helpers serve subclasses: shouldIgnore and
 * shouldIgnoreSession filter packets, parseMessages turns entries into models while collecting biz
 * names, and groupMessages marks and batches them per biz. dispatchBatches then hands the marked
 * models to MPaaSLongLinkSyncServiceImpl and moves each biz's stored sync key forward through
 * SyncEngineProvider.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.model.MsgBatch;
import com.alipay.mobile.rome.syncservice.model.SyncInfoHolder;
import com.alipay.mobile.rome.syncservice.model.SyncRequestParams;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;
import com.alipay.mobile.rome.syncservice.sync.SyncEngineProvider;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.AppRegister;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegistryManager;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;
import com.squareup.wire.Message;

import proto.FlagListMessage;
import proto.ItemBundle;
import proto.NestedFlagMessage;
import proto.Options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles one kind of downstream sync packet: decode the body, take in the biz ids it names, turn
 * its entries into message models, hand the ones to dispatch to their biz, and answer the server
 * with the response packet that acknowledges the sync keys.
 */
public abstract class BaseSyncHandler {
    protected static final String TAG = "SyncHandler";

    /**
     * Opcode of the packets this handler takes; handle writes it as the diagnose trace id before
     * decoding.
     */
    protected int opCode;

    /**
     * Opcode that handle stamps on the response frame; the log line for a failed send also names
     * it.
     */
    protected abstract int getResponseOpCode();

    /**
     * A null model ends handle before handleModel, so no response is sent.
     */
    protected abstract SyncRequestParams toModel(Object data);

    /** The local sync key of biz for the user and app. */
    protected abstract long getSyncKey(String biz, String userId, String appName);

    /**
     * Models failing this are left out of parseMessages' result, and their biz is not added to
     * bizKeys.
     */
    protected abstract boolean isValid(SyncMsgDbModel msgModel);

    /**
     * Receives only the bytes after the header; a null result stops handle without a log.
     */
    protected abstract Object decodeData(byte[] data);

    /**
     * Runs before toModel, on the same decoded object.
     */
    protected abstract void handleData(Object message);

    /**
     * Called for every model in groupMessages with the local sync key of its biz, user and app;
     * dispatchBatches later hands on only models whose needDispatch is set.
     */
    protected abstract void markDispatch(SyncMsgDbModel msgModel, long syncKeyFromDb);

    /**
     * Receives the model's sessions as groups, a null reportKey, retryCount as code and the token
     * (or null) as extra; returning null means no response goes out.
     */
    protected abstract Message buildResponse(List groups, Boolean reportKey, Integer code, String extra, SyncRequestParams response);

    /**
     * Runs before buildResponse, so changes it makes to the model reach the response.
     */
    protected abstract void handleModel(SyncRequestParams response);

    /** Whether the response carries the packet's token. */
    protected boolean hasContent(String host) {
        // By default any non-null value counts, an empty string included.
        return host != null;
    }

    /** Handles one framed packet (header and body) of this handler's opcode. */
    public final void handle(byte[] packet) {
        // A null packet, or one too short to hold a header, is dropped before any diagnose trace
        // is written.
        if (packet == null || packet.length < BizTypeCodec.HEADER_LENGTH) {
            return;
        }
        SyncFastDiagnose.addTraceIdAndType(Integer.toString(opCode), SyncFastDiagnose.SUB_TYPE_DOWN);
        // The body is the copy from HEADER_LENGTH to the end; a packet exactly HEADER_LENGTH long
        // gives decodeData an empty array.
        Object message = decodeData(Arrays.copyOfRange(packet, BizTypeCodec.HEADER_LENGTH, packet.length));
        if (message == null) {
            return;
        }
        handleData(message);
        SyncRequestParams model = toModel(message);
        if (model == null) {
            return;
        }
        handleModel(model);
        Message response = buildResponse(model.sessions, null, model.retryCount,
                hasContent(model.token) ? model.token : null, model);
        if (response == null) {
            return;
        }
        // The response is framed with getResponseOpCode, not opCode, and goes out on the own link
        // only.
        byte[] data = BizTypeCodec.encode(response, getResponseOpCode());
        // A failed send is only logged; nothing here retries it.
        if (!LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(data)) {
            LogUtils.w(TAG, "response " + getResponseOpCode() + " not sent: link down");
        }
    }

    public static void reportError(String type, String biz, String userId, String code) {
        LogUtils.e(TAG, "reportError [type=" + type + "][biz=" + biz + "][code=" + code + "]");
        // The monitor key joins type and biz with a colon, so type sync and biz pay give sync:pay.
        MonitorSyncLink.monitorForException(type + ":" + biz, code);
    }

    /** A packet for another app, or without entries, is ignored. */
    protected boolean shouldIgnore(String appName, String userId, List items) {
        // A null or empty entry list is ignored before the app is checked.
        if (items == null || items.isEmpty()) {
            SyncFastDiagnose.addParam3ByThreadId(SyncFastDiagnose.PARAM3_NO_SYNC_PACKET);
            return true;
        }
        LongLinkAppInfo info = LongLinkAppInfo.getInstance();
        // An empty appName passes; otherwise it must equal either the current app name or the main
        // app name.
        if (!TextUtils.isEmpty(appName) && !appName.equals(info.getAppName()) && !appName.equals(info.getMainAppName())) {
            SyncFastDiagnose.addParam3ByThreadId(SyncFastDiagnose.PARAM3_NOT_CURRENT_APP);
            return true;
        }
        return false;
    }

    /** A packet of another user is ignored, unless it is for the device (deviceBound TRUE). */
    protected boolean shouldIgnoreSession(String userId, Boolean deviceBound, List items, String appName) {
        // Device-bound packets and packets without a user id pass; only a non-empty user id that
        // differs from the current user is ignored.
        if (Boolean.TRUE.equals(deviceBound) || TextUtils.isEmpty(userId)) {
            return false;
        }
        if (!userId.equals(LongLinkAppInfo.getInstance().getUserId())) {
            SyncFastDiagnose.addParam3ByThreadId(SyncFastDiagnose.PARAM3_ID_NOT_MATCH);
            return true;
        }
        return false;
    }

    /**
     * The message models of the packet's entries (FlagListMessage, NestedFlagMessage or Options);
     * each biz named is added to bizKeys once.
     */
    protected List<SyncMsgDbModel> parseMessages(List items, String userId, Boolean deviceBound, Object extra,
                                                 List bizKeys, String appName) {
        List<SyncMsgDbModel> out = new ArrayList<>();
        if (items == null) {
            return out;
        }
        // A missing user falls back to the current user and a missing app to the main app name;
        // the register for that app is looked up once for all entries.
        String owner = TextUtils.isEmpty(userId) ? LongLinkAppInfo.getInstance().getUserId() : userId;
        String app = TextUtils.isEmpty(appName) ? LongLinkAppInfo.getInstance().getMainAppName() : appName;
        AppRegister register = BizRegistryManager.getRegister(app);
        for (Object item : items) {
            SyncInfoHolder holder;
            if (item instanceof FlagListMessage) {
                holder = new SyncInfoHolder((FlagListMessage) item);
            } else if (item instanceof NestedFlagMessage) {
                holder = new SyncInfoHolder((NestedFlagMessage) item);
            } else if (item instanceof Options) {
                holder = new SyncInfoHolder((Options) item);
            } else {
                // Entries of any other type yield no models.
                continue;
            }
            for (SyncMsgDbModel model : holder.toMessages(register, owner, app)) {
                if (!isValid(model)) {
                    continue;
                }
                // bizKeys is searched linearly, so a biz already present is not added twice:
                // starting from [a, b], models of a then c leave it as [a, b, c].
                if (bizKeys != null && !bizKeys.contains(model.biz)) {
                    bizKeys.add(model.biz);
                }
                out.add(model);
            }
        }
        return out;
    }

    /**
     * Groups the models by biz, in order, and marks which to dispatch against the local sync key.
     * A biz synced per bucket gets its bucket id and highest key on the batch (a valid batch).
     */
    protected List<MsgBatch> groupMessages(List messages, Object unused1, Object unused2, String userId, String appName) {
        // Returns null, not an empty list, when there is nothing to group; dispatchBatches accepts
        // null.
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        // LinkedHashMap keeps biz order as first seen: models a1, b1, a2 give batch a [a1, a2]
        // then batch b [b1], each list in arrival order.
        Map<String, List<SyncMsgDbModel>> byBiz = new LinkedHashMap<>();
        for (Object o : messages) {
            SyncMsgDbModel model = (SyncMsgDbModel) o;
            // Each model is marked before grouping, with a fresh lookup of the local key.
            markDispatch(model, getSyncKey(model.biz, model.userId, model.appName));
            List<SyncMsgDbModel> list = byBiz.get(model.biz);
            if (list == null) {
                byBiz.put(model.biz, list = new ArrayList<>());
            }
            list.add(model);
        }
        List<MsgBatch> batches = new ArrayList<>();
        for (Map.Entry<String, List<SyncMsgDbModel>> e : byBiz.entrySet()) {
            SyncMsgDbModel first = e.getValue().get(0);
            // The biz is looked up in the register of the app of the batch's first model.
            Biz biz = BizRegistryManager.getRegister(first.appName).getBiz(e.getKey());
            // The bucket id is set only for a known biz with newBucket on; otherwise the batch
            // gets null.
            Integer bucket = biz != null && biz.newBucket ? biz.bucketId : null;
            MsgBatch batch = new MsgBatch(bucket, maxKey(e.getValue()), e.getValue());
            batch.bizTag = e.getKey();
            batches.add(batch);
        }
        return batches;
    }

    /** The batches of one bundle of a biz-push packet; its biz names go to bizKeys. */
    protected List<MsgBatch> toBatches(ItemBundle bundle, List bizKeys) {
        if (bundle == null || bundle.tags == null) {
            return null;
        }
        String appName = LongLinkAppInfo.getInstance().getMainAppName();
        // No user or device-bound flag is given, so the models belong to the current user of the
        // main app.
        List<SyncMsgDbModel> models = parseMessages(bundle.tags, null, null, null, bizKeys, appName);
        return groupMessages(models, null, null, null, appName);
    }

    protected void processBatches(List<MsgBatch> batches) {
        dispatchBatches(batches);
    }

    /** Hands each model marked for dispatch to its biz, then moves the biz's sync key forward. */
    public static void dispatchBatches(List<MsgBatch> batches) {
        if (batches == null) {
            return;
        }
        for (MsgBatch batch : batches) {
            if (batch.messages == null) {
                continue;
            }
            for (SyncMsgDbModel model : batch.messages) {
                // Models not marked by markDispatch are skipped and have no effect on the sync
                // key.
                if (!model.needDispatch) {
                    continue;
                }
                SyncMessage msg = new SyncMessage();
                msg.userId = model.userId;
                msg.appName = model.appName;
                msg.biz = model.biz;
                msg.id = model.sKey;
                msg.msgData = model.md;
                // Repeats count as handed too, since dispatchMessage returns true for them; it
                // returns false only when the biz has no callback.
                boolean handed = MPaaSLongLinkSyncServiceImpl.getInstance().dispatchMessage(msg);
                SyncFastDiagnose.addParam3ByThreadId(handed ? SyncFastDiagnose.PARAM3_DISPATCHED : SyncFastDiagnose.PARAM3_NO_CALLBACK);
                if (handed) {
                    // The key moves only after the message reached a callback.
                    moveSyncKey(model);
                }
            }
        }
    }

    private static void moveSyncKey(SyncMsgDbModel model) {
        try {
            long key = Long.parseLong(model.sKey);
            // The stored key only grows: with 15 stored, key 12 leaves it at 15 and key 20 sets it
            // to 20.
            if (key > SyncEngineProvider.getInstance().getSyncKey(model.biz, model.userId, model.appName)) {
                SyncEngineProvider.getInstance().updateSyncKey(model.biz, key, model.userId, model.appName);
            }
        } catch (NumberFormatException e) {
            // A key that is no number leaves the stored key as it was; the message has already
            // been handed on.
            LogUtils.w(TAG, "sync key not a number: " + model);
        }
    }

    protected void updateSyncKey(String biz, long syncKey, String userId, String appName) {
        // Unlike moveSyncKey, writes the key without comparing, so it can also move it back.
        SyncEngineProvider.getInstance().updateSyncKey(biz, syncKey, userId, appName);
    }

    private static Long maxKey(List<SyncMsgDbModel> models) {
        // Null when no model has a numeric key; keys 5, x and 9 give 9.
        Long max = null;
        for (SyncMsgDbModel m : models) {
            try {
                long k = Long.parseLong(m.sKey);
                if (max == null || k > max) {
                    max = k;
                }
            } catch (NumberFormatException ignored) {
                // A key that is no number has no place in the batch's highest key.
            }
        }
        return max;
    }
}
