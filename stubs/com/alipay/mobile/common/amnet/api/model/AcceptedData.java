// Stand-in for the amnet client's received packet: its channel and bytes.
package com.alipay.mobile.common.amnet.api.model;

public class AcceptedData {
    public int channel;
    public byte[] dataBytes;

    public AcceptedData(int channel, byte[] dataBytes) {
        this.channel = channel;
        this.dataBytes = dataBytes;
    }
}
