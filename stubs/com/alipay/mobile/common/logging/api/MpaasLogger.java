// Stand-in for the mPaaS logging SDK's mPaaS behaviour logger: records go to android.util.Log.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

public class MpaasLogger {
    public void behavior(Behavor behavor, BizType bizType, String sdkVersion) {
        Log.i("MpaasLogger", bizType + " " + sdkVersion + " " + behavor);
    }

    public void behavior(Behavor behavor, BizType bizType, String sdkVersion, String type) {
        Log.i("MpaasLogger", bizType + " " + sdkVersion + " " + type + " " + behavor);
    }

    public void behavior(String caseId, BizType bizType, String sdkVersion, Map<String, String> params) {
        Log.i("MpaasLogger", bizType + " " + sdkVersion + " " + caseId + " " + params);
    }
}
