// Stand-in for the mPaaS logging SDK: mPaaS SDK behaviour records, written to android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import java.util.Map;

public class MpaasLogger {
    public void behavior(String event, String bizType, String version, Map<String, String> params) {
        Log.i("MpaasLogger", event + " " + bizType + " " + version + " " + params);
    }
}
