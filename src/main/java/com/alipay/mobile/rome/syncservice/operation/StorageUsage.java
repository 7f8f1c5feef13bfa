/*
 * Reads the total from the message-id table, then frames and sends it on the own link in one call,
 * so building the packet cannot be done without sending it.
 */
package com.alipay.mobile.rome.syncservice.operation;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.sync.database.core.SyncDatabaseManager;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;

import java.nio.charset.StandardCharsets;

/**
 * The 2003 report of the sync store's usage: how many message ids it keeps, as JSON {"msgIds": n}.
 */
public final class StorageUsage extends SyncOperation {

    @Override
    protected int getOpcode() {
        return 2003;
    }

    @Override
    public byte[] buildPayload() {
        Context context = AppContextHelper.getApplicationContext();
        // Without an application context nothing is counted or sent, and null is returned.
        if (context == null) {
            return null;
        }
        long count = SyncDatabaseManager.getInstance(context).getSyncMsgIdTable().getTotalCount();
        // A count of 42 gives the body {"msgIds":42} under opcode 2003.
        byte[] data = BizTypeCodec.frame(getOpcode(), ("{\"msgIds\":" + count + "}").getBytes(StandardCharsets.UTF_8));
        // The send result is dropped, so the framed packet is returned even when the link is down.
        LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(data);
        return data;
    }
}
