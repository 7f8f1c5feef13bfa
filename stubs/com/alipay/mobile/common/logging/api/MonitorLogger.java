// Stand-in for the mPaaS logging SDK: monitor records, written to android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import java.util.Map;

public class MonitorLogger {
    public void keyBizTrace(String bizType, String subType, String code, Map<String, String> params) {
        Log.i("Monitor", bizType + "/" + subType + "/" + code + " " + params);
    }
    public void mtBizReport(String bizType, String subType, String code, Map<String, String> params) {
        Log.i("Monitor", bizType + "/" + subType + "/" + code + " " + params);
    }
}
