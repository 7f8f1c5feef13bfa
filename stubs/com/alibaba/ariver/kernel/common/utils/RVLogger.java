// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): the kernel's log, to android.util.Log.
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

public class RVLogger {
    public static void d(String msg) {
        Log.d("AriverKernel", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
