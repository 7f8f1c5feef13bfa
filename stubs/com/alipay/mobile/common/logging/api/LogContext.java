// Stand-in for the mPaaS logging SDK: the log context, holding the values the code sets and reads.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class LogContext {
    private String userId;
    private String lanvalioVersion;
    private String lanvalioDesc;
    private String lanvalioBundleVersion;
    private String bundleVersion;
    private String birdNestVersion;

    public Context getApplicationContext() { return LauncherApplicationAgent.getInstance().getApplicationContext(); }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getProductId() { return getApplicationContext().getPackageName(); }
    public String getProductVersion() {
        try {
            Context c = getApplicationContext();
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }
    public String getReleaseCode() { return getProductVersion(); }
    public String getMpaasMode() { return "mpaas"; }
    public String getLanvalioVersion() { return lanvalioVersion; }
    public void setLanvalioVersion(String v) { lanvalioVersion = v; }
    public String getLanvalioDesc() { return lanvalioDesc; }
    public void setLanvalioDesc(String v) { lanvalioDesc = v; }
    public String getLanvalioBundleVersion() { return lanvalioBundleVersion; }
    public void setLanvalioBundleVersion(String v) { lanvalioBundleVersion = v; }
    public String getBundleVersion() { return bundleVersion; }
    public void setBundleVersion(String v) { bundleVersion = v; }
    public String getBirdNestVersion() { return birdNestVersion; }
    public void setBirdNestVersion(String v) { birdNestVersion = v; }
    public void notifyClientEvent(String event, Object param) { }
    public void upload(String type) { }
}
