package com.mpaas.ai.kernel.common;

import android.util.Log;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * Log facade of the AI SDK: writes through the mPaaS trace logger given to set (at SDK init),
 * and to logcat before that.
 */
public class MALogger {
    private static final String DEFAULT_TAG = "MA";
    private static volatile TraceLogger traceLogger;

    public static void set(TraceLogger logger) {
        traceLogger = logger;
    }

    public static void d(String tag, String msg) {
        TraceLogger logger = traceLogger;
        if (logger != null) {
            logger.debug(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        TraceLogger logger = traceLogger;
        if (logger != null) {
            logger.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        TraceLogger logger = traceLogger;
        if (logger != null) {
            logger.error(tag, msg, t);
        } else {
            Log.e(tag, msg, t);
        }
    }
}
