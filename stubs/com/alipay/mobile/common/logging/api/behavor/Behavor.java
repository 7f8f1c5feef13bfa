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
    private int loggerLevel;
    private final Map<String, String> extParams = new HashMap<>();

    public void setAppID(String appID) { this.appID = appID; }

    public void setSeedID(String seedID) { this.seedID = seedID; }

    public void setUserCaseID(String userCaseID) { this.userCaseID = userCaseID; }

    public void setViewID(String viewID) { this.viewID = viewID; }

    public void setRefViewID(String refViewID) { this.refViewID = refViewID; }

    public void setBehaviourPro(String behaviourPro) { this.behaviourPro = behaviourPro; }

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
                + ", refView=" + refViewID + ", pro=" + behaviourPro + ", level=" + loggerLevel + ", ext=" + extParams + "}";
    }
}
