package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import com.alipay.mobile.common.logging.api.LogContext;

/**
 * Who asks for releases: the product, its version and channel, the user (from the log context) and
 * extra client info. It asks for no particular target version, no experience (beta) packages and no
 * split packages.
 */
public class ClientInfo {
    private final String productId;
    private final String productVersion;
    private final String channel;
    private final String extraInfo;
    private String userId;

    public ClientInfo(LogContext logContext) {
        this(logContext.getUserId(), logContext.getProductId(), logContext.getProductVersion(), logContext.getChannelId(), null);
    }

    public ClientInfo(String userId, String productId, String productVersion, String channel, String extraInfo) {
        this.userId = userId;
        this.productId = productId;
        this.productVersion = productVersion;
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getProductId() { return productId; }

    public String getProductVersion() { return productVersion; }

    public String getChannel() { return channel; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    /** The user the server answers for. */
    public String getUid() { return userId; }

    public String getExtraInfo() { return extraInfo; }

    public String getTargetVersion() { return null; }

    public int getExperienceRequired() { return 0; }

    public boolean isSubpackage() { return false; }

    @Override
    public String toString() {
        return "ClientInfo{productId='" + productId + "', productVersion='" + productVersion + "', channel='" + channel + "'}";
    }
}
