package com.ant.glasses.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value store: one private SharedPreferences file shared by every caller. */
public final class MPKVStorageUtil {
    private static final String FILE = "mp_kv_storage";

    private MPKVStorageUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Null when the key was never written. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** False when the key was never written. */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void deleteKeyValue(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
