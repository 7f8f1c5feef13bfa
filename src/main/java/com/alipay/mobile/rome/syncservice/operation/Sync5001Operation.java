package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;

/**
 * The 5001 command notice sent up; the link's protocol gives an uplink 5001 no body.
 */
public final class Sync5001Operation extends SyncOperation {

    @Override
    protected int getOpcode() {
        return 5001;
    }

    @Override
    public byte[] buildPayload() {
        byte[] data = BizTypeCodec.frame(getOpcode(), null);
        LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(data);
        return data;
    }
}
