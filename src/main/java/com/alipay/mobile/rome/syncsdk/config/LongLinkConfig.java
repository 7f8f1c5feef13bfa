package com.alipay.mobile.rome.syncsdk.config;

/**
 * Settings of the SPDY sync link: the server it connects to and how long it waits before it
 * connects again.
 */
public final class LongLinkConfig {
    /** Seconds of the wait on a mobile network, where a retry costs more, and on any other. */
    static final int SPDY_WAIT_MOBILE = 30;
    static final int SPDY_WAIT_OTHER = 10;

    private static volatile String host;
    private static volatile int port;

    private LongLinkConfig() {
    }

    public static void setServer(String serverHost, int serverPort) {
        host = serverHost;
        port = serverPort;
    }

    public static String getHost() {
        return host;
    }

    public static int getPort() {
        return port;
    }

    public static int getSpdyWaitTimeout(boolean mobileNet) {
        return mobileNet ? SPDY_WAIT_MOBILE : SPDY_WAIT_OTHER;
    }
}
