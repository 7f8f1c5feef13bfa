package com.alipay.mobile.rome.syncsdk.transport.connection;

/**
 * Takes each packet (header and body, without its length) a sync connection reads.
 */
public interface ConnectionHandler {
    void onRecvPacket(byte[] packet);
}
