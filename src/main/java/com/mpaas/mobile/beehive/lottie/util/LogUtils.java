/*
 * Routes log calls to AdLog. Every method ignores the tag except the two-argument e, which also
 * writes to the trace logger under that tag. i and d both call AdLog.d, so info messages are
 * logged at debug level.
 */
package com.mpaas.mobile.beehive.lottie.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.cdp.util.AdLog;

/**
 * 日志打印
 *
 */
public class LogUtils {

    public static final void i(String tag, String msg) {
        AdLog.d(msg);
    }

    public static final void w(String tag, String msg) {
        AdLog.w(msg);
    }

    public static final void w(String tag, Throwable thr) {
        AdLog.w(thr);
    }

    public static final void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
        AdLog.e(msg);
    }

    public static final void e(String tag, String msg, Throwable thr) {
        AdLog.e(msg, thr);
    }

    public static final void d(String tag, String msg) {
        AdLog.d(msg);
    }
}
