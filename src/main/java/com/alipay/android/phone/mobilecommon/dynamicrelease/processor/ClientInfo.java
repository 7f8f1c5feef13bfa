package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import com.alipay.mobile.common.logging.api.LogContext;

/** Who asks for releases: the product, its version and channel, and the user, from the log context. */
public class ClientInfo {
    private final String productId;
    private final String productVersion;
    private final String channel;
    private String userId;

    public ClientInfo(LogContext logContext) {
        productId = logContext.getProductId();
        productVersion = logContext.getProductVersion();
        channel = logContext.getChannelId();
        userId = logContext.getUserId();
    }

    public String getProductId() { return productId; }

    public String getProductVersion() { return productVersion; }

    public String getChannel() { return channel; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    /** The user the server answers for. */
    public String getUid() { return userId; }

    public String getExtraInfo() { return null; }
}
