// Stand-in for the mPaaS APM monitor: the RPC monitor switch is kept and logged.
package com.mpaas.apm.api;

import android.util.Log;

public class MPMonitor {
    private static volatile boolean rpcMonitor;

    public static void enableRpcMonitor() {
        rpcMonitor = true;
        Log.d("MPMonitor", "rpc monitor on");
    }
}
