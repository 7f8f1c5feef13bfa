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

    /** The link sync runs on now: the shared link where it is maintained, else the own one. */
    public LinkType getTypeConsiderMMTP() {
        return isLinkTypeMaintainInternal() ? LinkType.MMTP : LinkType.SPDY;
    }

    /** The tunnel switched: the link type is read again; without a shared link it stays the own one. */
    public void setReInitFlag() {
        linkType = LinkType.SPDY;
    }

    /** True when the shared link (MMTP), kept by the network SDK, carries sync. */
    public boolean isLinkTypeMaintainInternal() {
        return linkType == LinkType.MMTP;
    }
}
