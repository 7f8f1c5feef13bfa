package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;

/**
 * The 2004 notice of the direct sync; the link's protocol gives it no body.
 */
public final class Sync2004Operation extends SyncOperation {

    @Override
    protected int getOpcode() {
        return 2004;
    }

    @Override
    public byte[] buildPayload() {
        byte[] data = BizTypeCodec.frame(getOpcode(), null);
        LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(data);
        return data;
    }
}
