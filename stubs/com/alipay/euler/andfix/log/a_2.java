// Stand-in for the AndFix hot-patch engine's log (the engine can't be had): writes to android.util.Log.
package com.alipay.euler.andfix.log;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void c(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
