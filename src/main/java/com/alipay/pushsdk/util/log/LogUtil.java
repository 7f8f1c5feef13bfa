/*
 * Wraps android.util.Log with one default tag, "mPush", and overloads that take a tag, a message
 * and a throwable. Every message goes through String.valueOf, so a null message is logged as
 * "null".
 */
package com.alipay.pushsdk.util.log;

import android.content.Context;
import android.util.Log;

/**
 * Log lines of the push SDK, written to android.util.Log.
 */
public final class LogUtil {
    private static final String TAG = "mPush";

    private LogUtil() {
    }

    /**
     * Builds per-class tags; for example, makeLogTag(PushUtil.class) gives "mPush.PushUtil".
     */
    public static String makeLogTag(Class<?> cls) {
        return TAG + "." + cls.getSimpleName();
    }

    /** Nothing to set up: lines go to android.util.Log. */
    public static void init(Context context) {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Uses the throwable's own text as the message and logs it with its stack trace.
     */
    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void printErr(Throwable t) {
        e(t);
    }
}
