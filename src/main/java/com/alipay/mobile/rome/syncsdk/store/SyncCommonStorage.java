package com.alipay.mobile.rome.syncsdk.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

/**
 * Small key/value store of the sync SDK (the self-biz configs and their statistics), kept in the
 * shared preferences file "sync_common_storage".
 */
public final class SyncCommonStorage {
    private static final String FILE = "sync_common_storage";

    private SyncCommonStorage() {
    }

    private static SharedPreferences prefs() {
        Context ctx = AppContextHelper.getApplicationContext();
        return ctx == null ? null : ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key) {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString(key, null);
    }
}
