/*
 * Holds the values for one behavior report, built by the feedback task and read by the Mdap
 * reporting code. Every field is fixed at construction except logExtInfo, which is set afterwards.
 */
package com.mpaas.cdp.impl;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Map;

/**
 * 点击事件参数
 */
public class ClickParams {
    private final String behavior;
    private Map<String,String> logExtInfo;
    private final String adid;
    private final String spaceCode;
    private final Map<String, String> bizextinfo;
    private final Map<String, String> extInfo;
    private final SpaceInfo spaceInfo;

    /**
     * Without log ext info this returns bizextinfo itself; otherwise it copies bizextinfo into the
     * logExtInfo map in place and returns that map, so a key in both ends up with the bizextinfo
     * value and each call writes into the same map.
     */
    public Map<String, String> bizAndLogExtInfo() {
        if(logExtInfo==null){
            return bizextinfo;
        }else{
            logExtInfo.putAll(bizextinfo);
            return logExtInfo;
        }
    }

    public ClickParams(String behavior, String adid, String spaceCode, Map<String, String> bizextinfo, Map<String, String> extInfo, SpaceInfo spaceInfo) {
        this.behavior = behavior;
        this.adid = adid;
        this.spaceCode = spaceCode;
        this.bizextinfo = bizextinfo;
        this.extInfo = extInfo;
        this.spaceInfo = spaceInfo;
    }

    public String getAdid() {
        return adid;
    }

    public String getBehavior() {
        return behavior;
    }

    public Map<String, String> getBizextinfo() {
        return bizextinfo;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public Map<String, String> getLogExtInfo() {
        return logExtInfo;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public SpaceInfo getSpaceInfo() {
        return spaceInfo;
    }

    public void setLogExtInfo(Map<String, String> logExtInfo) {
        this.logExtInfo = logExtInfo;
    }
}
