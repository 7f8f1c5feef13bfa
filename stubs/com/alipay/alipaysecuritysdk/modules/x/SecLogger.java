// Stand-in for the APDID security SDK's logger (modules.x.SecLogger): lines go to android.util.Log.
package com.alipay.alipaysecuritysdk.modules.x;

import android.util.Log;

public final class SecLogger {
    private SecLogger() {
    }

    public static void log(String tag, String message) { Log.i(tag, String.valueOf(message)); }
}
