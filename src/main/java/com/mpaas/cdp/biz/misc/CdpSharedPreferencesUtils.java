/*
 * Reads and writes strings in a private SharedPreferences file named "mpaas_cdp" followed by the
 * log context's user id, or "mpaas_cdp" alone when there is no user id. Each user's values stay
 * apart, and the file name is worked out again on every call, so a user switch takes effect at
 * once.
 */
package com.mpaas.cdp.biz.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.api.MCdpApi;

/**
 * sharedPreferences 工具类
 */
public class CdpSharedPreferencesUtils {

    private static final String SP_NAME = "mpaas_cdp";

    private static SharedPreferences getSharedSp() {
        return MCdpApi.API.api().getApplicationContext().getSharedPreferences(name(), Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return getSharedSp().getString(key, defaultValue);
    }

    private static String name() {
        String userId = LoggerFactory.getLogContext().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            return SP_NAME + userId;
        } else {
            return SP_NAME;
        }
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = getSharedSp();
        // commit() writes to disk synchronously on the calling thread, and its success flag is
        // discarded.
        sp.edit().putString(key, value).commit();
    }

    public static String getString(String key) {
        // A missing key yields "" rather than null.
        return getString(key, "");
    }
}
