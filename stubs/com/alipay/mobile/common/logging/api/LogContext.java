// Stand-in for the mPaaS logging SDK's log context: the app's identity and the version fields
// that dynamic release writes, kept in memory; upload and client events are logged only.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.mpaas.mas.adapter.api.MPLogger;

public class LogContext {
    private final Context context;
    private String lanvalioVersion;
    private String lanvalioDesc;
    private String lanvalioBundleVersion;
    private String bundleVersion;
    private String birdNestVersion;

    LogContext(Context context) { this.context = context; }

    public Context getApplicationContext() { return context; }

    public String getUserId() { return MPLogger.getUserId(); }

    public String getProductId() { return context.getPackageName(); }

    public String getChannelId() { return "default"; }

    public String getMpaasMode() { return "local"; }

    public String getProductVersion() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : null;
    }

    public String getReleaseCode() {
        PackageInfo info = packageInfo();
        return info != null ? String.valueOf(info.getLongVersionCode()) : null;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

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

    public void upload(String type) { Log.i("LogContext", "upload " + type); }

    public void notifyClientEvent(String event, Object param) { Log.i("LogContext", "client event " + event); }
}
