// Stand-in for the amnet client's uplink packet: a channel and a body.
package com.alipay.mobile.common.amnet.api.model;

public class AmnetPost {
    public int channel;
    public byte[] body;
}
