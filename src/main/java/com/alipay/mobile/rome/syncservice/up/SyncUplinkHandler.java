/*
 * Keeps each uplink message in the map waiting under its biz and id from send until ack, expiry,
 * failed retries, replacement or cancel. sendSyncUplinkMsg stores it in the upstream cache, posts
 * a code-0 send and, when expireTime is set, a delayed code-1 post; doSendUplinkMsg sends and
 * schedules code-4 retries by key. finish and onSyncUplinkCancelled remove an item only while it
 * is still the mapped one, so each item closes at most once and stale posts do nothing.
 */
package com.alipay.mobile.rome.syncservice.up;

import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.jni.SyncUpstreamCache;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;
import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The uplink queue: each message is kept in the upstream cache and sent on the send thread until
 * its ack comes, it expires or is cancelled; a failed send is tried again after a delay.
 */
public final class SyncUplinkHandler {
    /**
     * retries++ < 3 holds for counts 0, 1 and 2, so a message gets a first send and three retries
     * 5000 ms apart before finish fails it with code "link".
     */
    static final int MAX_RETRIES = 3;
    static final long RETRY_DELAY_MILLIS = 5000;

    private static final SyncUplinkHandler INSTANCE = new SyncUplinkHandler();

    private final SyncUplinkExecutorHelper executor = new SyncUplinkExecutorHelper(this);
    private final Map<SequenceKey, SyncUplinkMsgItem> waiting = new ConcurrentHashMap<>();
    private volatile boolean backgroundChanceUsed;

    public static SyncUplinkHandler getInstance() {
        return INSTANCE;
    }

    /** The app came to the front: one more send is allowed once it goes to the background. */
    public void resetOnceChanceBackgroundSended() {
        backgroundChanceUsed = false;
    }

    void sendSyncUplinkMsg(SyncUpMessage message, SyncUplinkCallbackType callbackType, ISyncUpResp<?> resp) {
        if (message == null || message.biz == null || message.msgId == null) {
            return;
        }
        SyncUplinkMsgItem item = new SyncUplinkMsgItem();
        item.message = message;
        item.callbackType = callbackType;
        item.syncUpResp = resp;
        item.tableId = SyncUpstreamCache.insertMessage(message.biz, 0, System.currentTimeMillis(),
                callbackType == SyncUplinkCallbackType.TYPE_NORMAL, message);
        SequenceKey key = new SequenceKey(message.biz, message.msgId);
        // An older item under the same key is failed with code "replaced" before the new one is
        // mapped, so its sender is told and its cache row is erased.
        SyncUplinkMsgItem previous = waiting.get(key);
        if (previous != null) {
            finish(previous, false, "replaced", "replaced by a newer message with the same id");
        }
        waiting.put(key, item);
        executor.post(0, item);
        // expireTime 0 or below means no deadline. Otherwise the post waits the time left, at
        // least 0: expireTime = now + 2000 waits 2000 ms, while one 500 ms in the past fires at
        // once.
        long ttl = message.expireTime - System.currentTimeMillis();
        if (message.expireTime > 0) {
            executor.postDelay(1, item, Math.max(0, ttl));
        }
    }

    void doSendUplinkMsg(SyncUplinkMsgItem item) {
        SequenceKey key = new SequenceKey(item.message.biz, item.message.msgId);
        // Reference check: a post for an item already finished, cancelled or replaced does
        // nothing.
        if (waiting.get(key) != item) {
            return;
        }
        // A non-null result counts as sent; the item stays mapped until its ack or deadline.
        if (MPaaSLongLinkSyncServiceImpl.getInstance().sendSyncMsg(item.message) != null) {
            return;
        }
        if (item.retries++ < MAX_RETRIES) {
            // Posted by key, not item, so retrySendSyncUplinkMsg sends whatever item holds the key
            // by then; a replacement keeps its own retry count.
            executor.postDelay(4, key, RETRY_DELAY_MILLIS);
        } else {
            finish(item, false, "link", "not sent after " + MAX_RETRIES + " retries");
        }
    }

    void retrySendSyncUplinkMsg(SequenceKey key) {
        SyncUplinkMsgItem item = waiting.get(key);
        if (item != null) {
            doSendUplinkMsg(item);
        }
    }

    /** code 0 acknowledges the messages of msgIds; any other code fails them. */
    void onSyncUplinkAckReceived(int code, List msgIds) {
        if (msgIds == null) {
            return;
        }
        // Iterates a copy because finish removes from waiting. Matching is by msgId alone, so
        // items of any biz with a listed id close; code 2 gives onFail(msgId, "2", "ack").
        for (SyncUplinkMsgItem item : new ArrayList<>(waiting.values())) {
            if (msgIds.contains(item.message.msgId)) {
                finish(item, code == 0, String.valueOf(code), "ack");
            }
        }
    }

    void onSyncUplinkExpired(SyncUplinkMsgItem item) {
        finish(item, false, "expired", "no ack before " + item.message.expireTime);
    }

    void onSyncUplinkCancelled(SyncUplinkMsgItem item) {
        // Unlike finish, a cancelled item gets no callback.
        if (waiting.remove(new SequenceKey(item.message.biz, item.message.msgId), item)) {
            executor.remove(1, item);
            SyncUpstreamCache.eraseMessage(item.tableId);
        }
    }

    /** Sends every waiting message again (after the link came back). */
    void doScanAndParse() {
        // Items already sent and waiting for an ack are posted too; a send adds to the retry count
        // only when it fails.
        for (SyncUplinkMsgItem item : waiting.values()) {
            executor.post(0, item);
        }
    }

    /** Sends the waiting messages of biz again. */
    void doScanAndDispatch(String biz) {
        for (SyncUplinkMsgItem item : waiting.values()) {
            if (item.message.biz.equals(biz)) {
                executor.post(0, item);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void finish(SyncUplinkMsgItem item, boolean success, String code, String msg) {
        // Returns early once the item is no longer mapped, so an ack racing its expiry calls back
        // only once.
        if (!waiting.remove(new SequenceKey(item.message.biz, item.message.msgId), item)) {
            return;
        }
        executor.remove(1, item);
        SyncUpstreamCache.eraseMessage(item.tableId);
        LogUtils.i("SyncUplinkHandler", "finish " + item.message.biz + "/" + item.message.msgId + " [success=" + success + "]");
        ISyncUpResp resp = item.syncUpResp;
        // TYPE_NONE or a null resp skips the callback, but the cache row is erased either way.
        if (resp != null && item.callbackType == SyncUplinkCallbackType.TYPE_NORMAL) {
            if (success) {
                resp.onSuccess(item.message.msgId, null);
            } else {
                resp.onFail(item.message.msgId, code, msg);
            }
        }
    }

    /** An uplink message by its biz and id. */
    static final class SequenceKey {
        final String biz;
        final String msgId;

        SequenceKey(String biz, String msgId) {
            this.biz = biz;
            this.msgId = msgId;
        }

        @Override
        public boolean equals(Object o) {
            // Both fields must be non-null, as equals calls them directly; sendSyncUplinkMsg drops
            // messages with a null biz or msgId.
            return o instanceof SequenceKey && ((SequenceKey) o).biz.equals(biz) && ((SequenceKey) o).msgId.equals(msgId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(biz, msgId);
        }
    }
}
