/*
 * Reads string and boolean values from the preference store named com.mpaas.cdp, fetched through
 * PrefsStoreCache with the application context from MCdpApi on every call, passing the caller's
 * default through.
 */
package com.mpaas.cdp.util;

import app.prefs.PrefsStore;
import app.prefs.PrefsStoreCache;

import com.mpaas.cdp.api.MCdpApi;

public class McdpSharedPrefUtils {
    private static PrefsStore getPrefs() {
        return PrefsStoreCache.get(MCdpApi.API.api().getApplicationContext(),
                "com.mpaas.cdp");
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);

    }
}
