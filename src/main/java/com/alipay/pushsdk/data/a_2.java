package com.alipay.pushsdk.data;

/** The push link's server settings as kept in PushPrefs: host, port and protocol version. */
public class a_2 {
    public String a;
    public int b;
    public int c;
}
