// Stand-in for the mPaaS transport's LogCatUtil: writes to android.util.Log.
package com.alipay.mobile.common.transport.utils;

import android.util.Log;

/**
 * Passes each call to android.util.Log; a null message logs as "null".
 */
public final class LogCatUtil {
    private LogCatUtil() {
    }

    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void error(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }

    public static void error(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
