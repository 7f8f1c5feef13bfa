// Stand-in for the H5 container's log (com.alipay.mobile.nebula.util.H5Log): hands on to
// android.util.Log.
package com.alipay.mobile.nebula.util;

import android.util.Log;

public class H5Log {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable cause) {
        Log.e(tag, "", cause);
    }

    public static void e(String tag, String msg, Throwable cause) {
        Log.e(tag, msg, cause);
    }
}
