package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;

/**
 * The 1001 register packet (the user and the biz types with a callback), sent on the link.
 */
public final class Sync1001Operation extends SyncOperation {

    @Override
    protected int getOpcode() {
        return 1001;
    }

    @Override
    public byte[] buildPayload() {
        byte[] data = MPaaSLongLinkSyncServiceImpl.getInstance().buildRegisterPacket();
        LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(data);
        return data;
    }
}
