/*
 * Thin static wrappers over android.util.Log, one per level, each prefixing the tag so the SDK's
 * lines can be filtered together.
 */
package com.alipay.mobile.rome.syncsdk.util;

import android.util.Log;

/**
 * Log lines of the sync SDK, written to android.util.Log under a "sync_" prefix.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d("sync_" + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i("sync_" + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w("sync_" + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e("sync_" + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e("sync_" + tag, String.valueOf(msg), t);
    }
}
