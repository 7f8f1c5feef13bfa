/*
 * Process-wide singleton holding the identity the sync link speaks for. Each field is volatile, so
 * every thread sees the latest value set. No lock ties the fields together, so a user id and a
 * session id read one after the other can come from different updates.
 */
package com.alipay.mobile.rome.syncsdk.config;

import android.text.TextUtils;

/**
 * Who the long link speaks for: app names, the signed-in user and session, the device and the
 * product version.
 */
public final class LongLinkAppInfo {
    public static final String DEFAULT_APP_NAME = "MPAAS";
    private static final LongLinkAppInfo INSTANCE = new LongLinkAppInfo();

    /**
     * Both names start at the same default, so isCurrentMainApp is true until either one is
     * changed.
     */
    private volatile String appName = DEFAULT_APP_NAME;
    private volatile String mainAppName = DEFAULT_APP_NAME;
    private volatile String userId;
    private volatile String sessionId;
    private volatile String deviceId;
    private volatile String productVersion;

    public static LongLinkAppInfo getInstance() {
        return INSTANCE;
    }

    public String getAppName() { return appName; }

    public void setAppName(String appName) { this.appName = appName; }

    public String getMainAppName() { return mainAppName; }

    public void setMainAppName(String mainAppName) { this.mainAppName = mainAppName; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getSessionId() { return sessionId; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getProductVersion() { return productVersion; }

    public void setProductVersion(String productVersion) { this.productVersion = productVersion; }

    /**
     * TextUtils.equals treats two nulls as equal, so setting both names to null also counts as the
     * main app.
     */
    public boolean isCurrentMainApp() {
        return TextUtils.equals(appName, mainAppName);
    }
}
