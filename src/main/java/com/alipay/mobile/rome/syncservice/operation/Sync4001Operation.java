package com.alipay.mobile.rome.syncservice.operation;

import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;

/**
 * The 4001 uplink packets ({biz, id, md}) of the messages the server has not acknowledged yet, sent again; the last one sent, or null when none is pending.
 */
public final class Sync4001Operation extends SyncOperation {

    @Override
    protected int getOpcode() {
        return 4001;
    }

    @Override
    public byte[] buildPayload() {
        return MPaaSLongLinkSyncServiceImpl.getInstance().resendUplinks();
    }
}
