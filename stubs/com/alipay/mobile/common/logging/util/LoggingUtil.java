// Stand-in for the mPaaS logging util (not served): native libraries load through System.loadLibrary.
package com.alipay.mobile.common.logging.util;

import android.content.Context;

public class LoggingUtil {
    public static boolean loadLibrary(Context context, String libName) {
        try {
            System.loadLibrary(libName);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
