// Stand-in for the mPaaS client monitor (performance/monitor logging): nothing is collected here.
package com.alipay.mobile.monitor.api;

import android.content.Context;

public class ClientMonitor {
    private static ClientMonitor instance;

    public static synchronized ClientMonitor createInstance(Context context) {
        if (instance == null) instance = new ClientMonitor();
        return instance;
    }
}
