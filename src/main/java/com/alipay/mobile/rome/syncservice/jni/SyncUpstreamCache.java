/*
 * Static bridge to the upstream message cache held in DownstreamCacheStore, looked up for the
 * application context on every call rather than kept in a field. Insert turns the needResponse
 * flag into a callback type before storing, and query turns the stored type back into
 * needResponse, so the flag survives the round trip through storage. Erase removes a row by its
 * table id and returns the store's result unchanged.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncservice.sync.storage.db.DownstreamCacheStore;
import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkCallbackType;

public class SyncUpstreamCache {
    public static int eraseMessage(long tableId) {
        return DownstreamCacheStore.getInstance(AppContextHelper.getApplicationContext()).deleteMessage(tableId);
    }

    public static long insertMessage(String bizId, int priority, long timestamp, boolean needResponse, SyncUpMessage message) {
        // True maps to TYPE_NORMAL and false to TYPE_NONE; queryMessage below treats only
        // TYPE_NORMAL as needing a response, which keeps the two directions consistent.
        SyncUplinkCallbackType type = needResponse ? SyncUplinkCallbackType.TYPE_NORMAL : SyncUplinkCallbackType.TYPE_NONE;
        return DownstreamCacheStore.getInstance(AppContextHelper.getApplicationContext()).insertMessage(bizId, priority, timestamp, message, type);
    }

    public static int queryMessage(String bizId, String msgId, SyncUplinkMsgItem item) {
        int result = DownstreamCacheStore.getInstance(AppContextHelper.getApplicationContext()).queryMessage(msgId, bizId, item);
        // The store fills item and needResponse is set only when it returns 0; any other result
        // returns with item left untouched.
        if (result == 0) {
            item.needResponse = item.callbackType == SyncUplinkCallbackType.TYPE_NORMAL;
            return result;
        }
        return result;
    }
}
