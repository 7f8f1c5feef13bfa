package com.alipay.mobile.rome.syncsdk.transport;

import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.transport.spdy.adaptor.SpdyAdaptor;

/**
 * The SPDY transport under the sync link: its session is activated (the link type read again) and
 * released here.
 */
public final class SpdyTransport {
    private SpdyTransport() {
    }

    /** The link type is read again, so a later choice sees whether SPDY is still the one to keep. */
    public static void tryActivate() {
        LinkManager.getImpl().setReInitFlag();
    }

    public static void releaseSession() {
        SpdyAdaptor.disconnect();
    }
}
