// Stand-in for the mPaaS network SDK's monitor upload (not to be had): each record is written to the
// log under the tag "MonitorInfo".
package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

import android.util.Log;

public final class MonitorInfoUtil {
    private MonitorInfoUtil() {
    }

    public static void record(MonitorLoggerModel model) {
        Log.i("MonitorInfo", String.valueOf(model));
    }
}
