package com.alipay.mobile.rome.syncsdk.util;

import android.util.Log;

/** The sync SDK's log helper: writes to android.util.Log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
