// Stand-in for the scan camera service's logger (com.alipay.mobile.bqcscanservice.Logger):
// joins the message parts and hands them to android.util.Log.
package com.alipay.mobile.bqcscanservice;

import android.util.Log;

public class Logger {
    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static void d(String tag, Object[] parts) {
        Log.d(tag, join(parts));
    }

    public static void e(String tag, Object[] parts) {
        Log.e(tag, join(parts));
    }
}
