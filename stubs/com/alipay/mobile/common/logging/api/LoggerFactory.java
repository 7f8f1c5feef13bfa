// Stand-in for the mPaaS LoggerFactory (not served): its trace logger writes to android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;

public class LoggerFactory {
    private static final TraceLogger TRACE_LOGGER = new TraceLogger() {
        @Override public void debug(String tag, String msg) { Log.d(tag, msg); }
        @Override public void info(String tag, String msg) { Log.i(tag, msg); }
        @Override public void error(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
    };

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }
}
