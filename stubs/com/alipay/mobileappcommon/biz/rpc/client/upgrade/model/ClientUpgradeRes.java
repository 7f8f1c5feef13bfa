// Stand-in for the mPaaS upgrade RPC model: the server's answer to a version check.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

import java.io.Serializable;
import java.util.Map;

public class ClientUpgradeRes implements Serializable {
    public Integer resultStatus;
    public String memo;
    public String guideMemo;
    public String downloadURL;
    public String fullMd5;
    public String netType;
    public String newestVersion;
    public String upgradeVersion;
    public Long fileSize;
    public String userId;
    public int isWifi;
    public int silentType;
    public String android64DownloadUrl;
    public String android64FileMd5;
    public Map<String, String> extInfos;

    @Override
    public String toString() {
        return "ClientUpgradeRes{resultStatus=" + resultStatus + ", newestVersion=" + newestVersion
                + ", upgradeVersion=" + upgradeVersion + ", downloadURL=" + downloadURL + ", fullMd5=" + fullMd5
                + ", netType=" + netType + "}";
    }
}
