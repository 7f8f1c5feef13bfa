package com.alipay.mobile.rome.syncsdk.connection;

/**
 * Which long link sync runs on. This app has no shared network-SDK link, so sync keeps its own.
 */
public final class LinkManager {
    private static final LinkManager IMPL = new LinkManager();

    private volatile LinkType linkType = LinkType.SPDY;

    public static LinkManager getImpl() {
        return IMPL;
    }

    public LinkType getLinkType() {
        return linkType;
    }

    /** True when the shared link (MMTP), kept by the network SDK, carries sync. */
    public boolean isLinkTypeMaintainInternal() {
        return linkType == LinkType.MMTP;
    }
}
