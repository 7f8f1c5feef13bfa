// Stand-in for the mPaaS MAS logging adapter (com.mpaas.mas.adapter.api.MPLogger): writes to android.util.Log.
package com.mpaas.mas.adapter.api;

import android.util.Log;

public class MPLogger {
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
}
