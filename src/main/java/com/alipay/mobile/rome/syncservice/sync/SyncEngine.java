package com.alipay.mobile.rome.syncservice.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

/**
 * The sync keys (cursors) of each biz: how far the app has received. A biz key is kept per app; a
 * principal key per app and user. Keys live in the shared preferences file "sync_engine_keys", so a
 * restart asks the server only for what came after them.
 */
public final class SyncEngine {
    private static final String FILE = "sync_engine_keys";

    SyncEngine() {
    }

    private static SharedPreferences prefs() {
        Context ctx = AppContextHelper.getApplicationContext();
        return ctx == null ? null : ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String key(String appName, String biz, String principalId) {
        return appName + "|" + biz + "|" + (principalId == null ? "" : principalId);
    }

    private static long read(String key) {
        SharedPreferences p = prefs();
        return p == null ? 0 : p.getLong(key, 0);
    }

    private static boolean write(String key, long syncKey) {
        SharedPreferences p = prefs();
        return p != null && p.edit().putLong(key, syncKey).commit();
    }

    public long queryPrincipalSyncKey(String principalId, String biz, String appName) {
        return read(key(appName, biz, principalId));
    }

    public long queryBizSyncKey(String biz, String appName) {
        return read(key(appName, biz, null));
    }

    public boolean updatePrincipalSyncKey(String principalId, String biz, long syncKey, String appName) {
        return write(key(appName, biz, principalId), syncKey);
    }

    public boolean updateBizSyncKey(String biz, long syncKey, String appName) {
        return write(key(appName, biz, null), syncKey);
    }

    /** The Java engine syncs as packets arrive; no pull is ever in flight. */
    public boolean isSyncing() {
        return false;
    }

    public void notifyInitDone(String appName) {
        com.alipay.mobile.rome.syncsdk.util.LogUtils.i("SyncEngine", "init done [app=" + appName + "]");
    }

    /** The key kept for the device (cdid) before a user was known. */
    public long getSyncKeyByCdid(String biz, String cdid, String appName) {
        return queryPrincipalSyncKey(cdid, biz, appName);
    }

    public boolean setSyncKey(String biz, long syncKey, String userId, String appName) {
        return updateSyncKey(biz, syncKey, userId, appName);
    }

    /** The user's key when a user is given, else the biz key. */
    public long getSyncKey(String biz, String userId, String appName) {
        return TextUtils.isEmpty(userId) ? queryBizSyncKey(biz, appName) : queryPrincipalSyncKey(userId, biz, appName);
    }

    /** The current user's key of biz. */
    public Long getSyncKey(String biz, String appName) {
        return getSyncKey(biz, LongLinkAppInfo.getInstance().getUserId(), appName);
    }

    public boolean updateSyncKey(String biz, long syncKey, String userId, String appName) {
        return TextUtils.isEmpty(userId) ? updateBizSyncKey(biz, syncKey, appName)
                : updatePrincipalSyncKey(userId, biz, syncKey, appName);
    }
}
