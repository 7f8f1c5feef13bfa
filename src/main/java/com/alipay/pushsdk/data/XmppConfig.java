package com.alipay.pushsdk.data;

/** The push link's server settings as kept in PushPrefs: host, port and protocol version. */
public class XmppConfig {
    public String host;
    public int port;
    public int protocolVersion;
}
