package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;

/**
 * The 3002 packet: the user has left the link; it has no body.
 */
public final class Sync3002Operation extends SyncOperation {

    @Override
    protected int getOpcode() {
        return 3002;
    }

    @Override
    public byte[] buildPayload() {
        byte[] data = BizTypeCodec.frame(getOpcode(), null);
        LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(data);
        return data;
    }
}
