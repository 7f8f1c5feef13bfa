// Stand-in for the mPaaS logging SDK: the trace logger, written to android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

public class TraceLogger {
    public void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public void print(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public void print(String tag, Throwable t) { Log.i(tag, "", t); }
    public void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public void warn(String tag, Throwable t) { Log.w(tag, t); }
    public void warn(String tag, String msg, Throwable t) { Log.w(tag, String.valueOf(msg), t); }
    public void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public void error(String tag, Throwable t) { Log.e(tag, "", t); }
    public void error(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
