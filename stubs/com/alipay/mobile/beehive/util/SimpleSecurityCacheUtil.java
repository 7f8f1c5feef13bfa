// Stand-in for the beehive utilities of the mPaaS UI kit (not served): a small key/value cache kept
// in the app's private preferences.
package com.alipay.mobile.beehive.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class SimpleSecurityCacheUtil {
    private static SharedPreferences prefs() {
        return LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("beehive_simple_security_cache", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
