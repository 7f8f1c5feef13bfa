// Stand-in for the mPaaS LogCatLog (not served): writes to android.util.Log.
package com.alipay.mobile.common.logging;

import android.util.Log;

public class LogCatLog {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void e(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
}
