/*
 * Each static method passes its arguments unchanged to android.util.Log at the same level, so the
 * names and parameter lists must stay as they are for the reflective lookup to find them.
 */
package com.alipay.mobile.mascanengine;

import android.util.Log;

/**
 * Logger of the scan engine; ScanLogger's fallback reaches d/i/w/e by reflection.
 */
public class AlipayWalletLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs an empty message, so only the throwable's stack trace carries content.
     */
    public static void e(String tag, Throwable cause) {
        Log.e(tag, "", cause);
    }

    public static void e(String tag, String msg, Throwable cause) {
        Log.e(tag, msg, cause);
    }
}
