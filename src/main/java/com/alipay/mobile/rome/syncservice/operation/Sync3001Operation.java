package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

/**
 * The 3001 packet: who is on the link (user, session, device, app), sent on the link.
 */
public final class Sync3001Operation extends SyncOperation {

    @Override
    protected int getOpcode() {
        return 3001;
    }

    @Override
    public byte[] buildPayload() {
        byte[] data = LinkSyncManager2.getInstance().build3001Data();
        LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(data);
        return data;
    }
}
