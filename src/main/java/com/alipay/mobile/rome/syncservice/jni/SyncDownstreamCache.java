/*
 * Static storage calls for the native sync code. Each call gets the DownstreamCacheStore singleton
 * for the application context. Message and message-id inserts go ahead only when C++ bucket
 * processing, or C++ processing for that biz, is on. Otherwise they log and return 0, which equals
 * NONE. Id cleanup and counting are gated on enableCppClean, and failures leave text in
 * SyncDatabaseHelper for getLastError.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.syncsdk.config.SwitchStrategy;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.CacheOpResult;
import com.alipay.mobile.rome.syncservice.sync.storage.db.DownstreamCacheStore;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;

public class SyncDownstreamCache {
    public static int insertMessage(SyncMsgDbModel model) {
        if (SwitchStrategy.enableCppBucketProcess() || SwitchStrategy.enableCppProcess(model.biz)) {
            LogUtils.i("SyncDownstreamCache", "save message in C++ side [biz="
                    + model.biz + "][sync_key=" + model.sKey + "]");
        } else {
            LogUtils.w("SyncDownstreamCache", "skip save message in C++ side [biz="
                    + model.biz + "][sync_key=" + model.sKey + "]");

            // A skipped insert reports 0, the same code as a successful one.
            return 0;
        }

        CacheOpResult result = DownstreamCacheStore.getInstance(AppContextHelper.getApplicationContext()).insertMessage(model);

        return convertResult(result);
    }

    public static SyncMsgDbModel queryMessage(String appName, String biz, String principalId) {
        DownstreamCacheStore store = DownstreamCacheStore.getInstance(AppContextHelper.getApplicationContext());

        // The store takes its keys in the reverse order: principalId, biz, appName.
        return store.queryMessage(principalId, biz, appName);
    }

    public static int updateMessage(long id) {
        DownstreamCacheStore store = DownstreamCacheStore.getInstance(AppContextHelper.getApplicationContext());

        // Returns the store's code as is and records no error text.
        return store.updateMessage(id);
    }

    public static int eraseMessage(long id) {
        DownstreamCacheStore store = DownstreamCacheStore.getInstance(AppContextHelper.getApplicationContext());

        int result = store.eraseMessage(id);
        // Any non-NONE result records the fixed text "unknown" as the last error.
        if (result != SyncDatabaseCode.NONE) {
            SyncDatabaseHelper.recordErrorMessage("unknown");
        }

        return result;
    }

    public static int insertMessageID(String appName, String biz, String principalId, String id) {
        if (SwitchStrategy.enableCppBucketProcess() || SwitchStrategy.enableCppProcess(biz)) {
            LogUtils.i("SyncDownstreamCache", "save message id in C++ side [biz="
                    + biz + "][message_id=" + id + "]");
        } else {
            LogUtils.w("SyncDownstreamCache", "skip save message id in C++ side [biz="
                    + biz + "][message_id=" + id + "]");

            return 0;
        }

        DownstreamCacheStore store = DownstreamCacheStore.getInstance(AppContextHelper.getApplicationContext());

        // Argument order differs here too: principalId, biz, id, appName.
        CacheOpResult result = store.insertMessageId(principalId, biz, id, appName);

        return convertResult(result);
    }

    /**
     * Returns 0 without touching the store when enableCppClean is off; otherwise it returns the
     * store's result for removing up to amount ids.
     */
    public static int deleteMessageID(int amount) {
        if (!SwitchStrategy.enableCppClean()) {
            return 0;
        }

        DownstreamCacheStore store = DownstreamCacheStore.getInstance(AppContextHelper.getApplicationContext());

        return store.deleteMessageIds(amount);
    }

    /**
     * Reports 0 when enableCppClean is off, whatever the store holds.
     */
    public static long queryMessageIDNum() {
        if (!SwitchStrategy.enableCppClean()) {
            return 0;
        }

        DownstreamCacheStore store = DownstreamCacheStore.getInstance(AppContextHelper.getApplicationContext());

        return store.queryMessageIdCount();
    }

    /**
     * Maps the store's status onto SyncDatabaseCode. For example, REPEATED_ITEM gives CONSTRAINT
     * (-3) and an unlisted status gives UNKNOWN (-100).
     */
    private static int convertResult(CacheOpResult result) {
        int code;

        switch (result.getStatus()) {
            case SUCCESS:
                code = SyncDatabaseCode.NONE;
                break;
            case REPEATED_ITEM:
                code = SyncDatabaseCode.CONSTRAINT;
                break;
            case ERROR:
                code = SyncDatabaseCode.ERROR;
                break;
            case DB_CRUPT:
                code = SyncDatabaseCode.CORRUPT;
                break;
            default:
                code = SyncDatabaseCode.UNKNOWN;
                break;
        }

        // Only failures record the result's message; SUCCESS leaves the last error untouched.
        if (code != SyncDatabaseCode.NONE) {
            String message = result.getMessage();

            SyncDatabaseHelper.recordErrorMessage(message);
        }

        return code;
    }
}
