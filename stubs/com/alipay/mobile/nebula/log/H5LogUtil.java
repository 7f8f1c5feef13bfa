// Stand-in for the H5 container's log upload (com.alipay.mobile.nebula.log.H5LogUtil): records go
// to android.util.Log.
package com.alipay.mobile.nebula.log;

import android.util.Log;

public class H5LogUtil {
    public static void logNebulaTech(H5LogData data) {
        Log.i("H5LogUtil", "tech " + data);
    }
}
