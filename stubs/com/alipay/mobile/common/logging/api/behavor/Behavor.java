// Stand-in for the mPaaS logging SDK's behaviour record (com.alipay.mobile.common.logging.api.behavor.Behavor).
package com.alipay.mobile.common.logging.api.behavor;

import java.util.HashMap;
import java.util.Map;

public class Behavor {
    private String appID;
    private String seedID;
    private String userCaseID;
    private String viewID;
    private String refViewID;
    private String behaviourPro;
    private String param1, param2, param3;
    private int loggerLevel;
    private final Map<String, String> extParams = new HashMap<>();

    public void setAppID(String appID) { this.appID = appID; }

    public void setSeedID(String seedID) { this.seedID = seedID; }

    public void setUserCaseID(String userCaseID) { this.userCaseID = userCaseID; }

    public void setViewID(String viewID) { this.viewID = viewID; }

    public void setRefViewID(String refViewID) { this.refViewID = refViewID; }

    public void setBehaviourPro(String behaviourPro) { this.behaviourPro = behaviourPro; }

    public void setParam1(String param1) { this.param1 = param1; }

    public void setParam2(String param2) { this.param2 = param2; }

    public void setParam3(String param3) { this.param3 = param3; }

    public void setLoggerLevel(int loggerLevel) { this.loggerLevel = loggerLevel; }

    public void addExtParam(String key, String value) { extParams.put(key, value); }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setExtParam(Map params) {
        extParams.clear();
        if (params != null) extParams.putAll(params);
    }

    @Override
    public String toString() {
        return "Behavor{app=" + appID + ", seed=" + seedID + ", case=" + userCaseID + ", view=" + viewID
                + ", refView=" + refViewID + ", pro=" + behaviourPro + ", params=" + param1 + "/" + param2 + "/" + param3 + ", level=" + loggerLevel + ", ext=" + extParams + "}";
    }
}
