package com.alipay.mobile.rome.syncservice.operation;

/**
 * One kind of uplink sync packet: its opcode, and the packet it builds and sends (null when there
 * is nothing to send).
 */
public abstract class SyncOperation {

    protected abstract int getOpcode();

    public abstract byte[] buildPayload();
}
