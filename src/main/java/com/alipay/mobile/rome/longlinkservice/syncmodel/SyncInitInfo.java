package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * Who the sync link speaks for, as the app sets it before the link starts.
 */
public class SyncInitInfo {
    public String userId;
    public String sessionId;
    public String appName;
    public String deviceId;
    public String productVersion;
}
