// Stand-in for the mPaaS logging SDK: one user-behaviour record.
package com.alipay.mobile.common.logging.api.behavor;

import java.util.HashMap;
import java.util.Map;

public class Behavor {
    private String userCaseID, seedID, viewID, refViewID, param1, param2, param3, appID, behaviourPro;
    private final Map<String, String> extParams = new HashMap<>();

    public void setUserCaseID(String v) { userCaseID = v; }
    public void setSeedID(String v) { seedID = v; }
    public void setViewID(String v) { viewID = v; }
    public void setRefViewID(String v) { refViewID = v; }
    public void setParam1(String v) { param1 = v; }
    public void setParam2(String v) { param2 = v; }
    public void setParam3(String v) { param3 = v; }
    public void setAppID(String v) { appID = v; }
    public void setBehaviourPro(String v) { behaviourPro = v; }
    public void addExtParam(String key, String value) { extParams.put(key, value); }
    public Map<String, String> getExtParams() { return extParams; }

    @Override
    public String toString() {
        return userCaseID + "|" + seedID + "|" + viewID + "|" + param1 + "|" + param2 + "|" + param3 + "|" + extParams;
    }
}
