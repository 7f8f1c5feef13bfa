// Stand-in for the card render engine (not served, not rebuilt): the engine's log helper, written to android.util.Log.
package com.dalvebex.cube.platform.util;

import android.util.Log;

public class CKLogUtil {
    private static final String TAG = "CubeKit";

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }

    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void e(String msg) { Log.e(TAG, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void e(String tag, Throwable tr) { Log.e(tag, String.valueOf(tr), tr); }

    public static void e(String tag, String msg, Throwable tr) { Log.e(tag, String.valueOf(msg), tr); }
}
