/*
 * Plain holder for the fields of a sync-pushed upgrade message. Its toString prints only the
 * status, the versions, the URL, the network type, the user and the current version; it leaves out
 * the MD5, guide memo, utdid and the sleep, Wi-Fi and silent fields.
 */
package com.alipay.mobile.android.security.upgrade.info;

/** The "upgrade-data" payload of a sync-pushed upgrade message. */
public class UpgradeSyncInfo {
    public int resultStatus;
    public String downloadURL;
    public String newestVersion;
    public String guideMemo;
    public String fullMd5;
    public String upgradeVersion;
    public String netType;
    public String utdid;
    public String userId;
    public String currentVersion;
    public int syncUpgradeSleepTime;
    public int isWifi;
    public int silentType;

    @Override
    public String toString() {
        return "UpgradeSyncInfo{resultStatus=" + resultStatus + ", newestVersion=" + newestVersion
                + ", upgradeVersion=" + upgradeVersion + ", downloadURL=" + downloadURL + ", netType=" + netType
                + ", userId=" + userId + ", currentVersion=" + currentVersion + "}";
    }
}
