// Stand-in for the mPaaS logging SDK's monitor logger: reports go to android.util.Log.
package com.alipay.mobile.common.logging.api.monitor;

import android.util.Log;

import java.util.Map;

public class MonitorLogger {
    public void mtBizReport(com.alipay.mobile.common.logging.api.BizType b, String s, String c, Map p) { mtBizReport(String.valueOf(b), s, c, p); }
    @SuppressWarnings("rawtypes")
    public void mtBizReport(String bizName, String subName, String failCode, Map params) {
        Log.i("MonitorLogger", bizName + "/" + subName + " " + failCode + " " + params);
    }

    @SuppressWarnings("rawtypes")
    public void keyBizTrace(String bizName, String subName, String info, Map params) {
        Log.i("MonitorLogger", bizName + "/" + subName + " " + info + " " + params);
    }
}
