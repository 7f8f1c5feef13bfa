package com.alipay.mobile.android.security.upgrade.info;

/** Upgrade facts handed in by a caller (converted to a ClientUpgradeRes by UpdateUtils). */
public class UpdateInfo {
    public Integer resultStatus;
    public String downloadURL;
    public String fullMd5;
    public String guideMemo;
    public String memo;
    public String newestVersion;
    public String upgradeVersion;
}
