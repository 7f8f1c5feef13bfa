package com.alipay.mobile.rome.syncservice.sync2;

import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;

/**
 * The link-level sync notices: 3002 tells the server the user has left the link (logout).
 */
public final class LinkSyncManager2 {
    private static final LinkSyncManager2 INSTANCE = new LinkSyncManager2();

    public static LinkSyncManager2 getInstance() {
        return INSTANCE;
    }

    public boolean sendSync3002() {
        return LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(BizTypeCodec.frame(3002, null));
    }
}
