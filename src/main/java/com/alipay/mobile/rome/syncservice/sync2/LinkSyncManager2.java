package com.alipay.mobile.rome.syncservice.sync2;

import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;

/**
 * The link-level sync notices: 3001 tells the server who is on the link (login), 3002 tells the server the user has left the link (logout).
 */
public final class LinkSyncManager2 {
    private static final LinkSyncManager2 INSTANCE = new LinkSyncManager2();

    public static LinkSyncManager2 getInstance() {
        return INSTANCE;
    }

    /** The 3001 packet: the link's init info (user, session, device, app) as JSON. */
    public byte[] build3001Data() {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        com.alipay.mobile.rome.syncsdk.zlink2.adaptor.AmnetCallbackImpl.collectSyncChannel(params);
        return BizTypeCodec.frame(3001, new org.json.JSONObject(params).toString()
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public boolean sendSync3001() {
        return LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(build3001Data());
    }

    public boolean sendSync3002() {
        return LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(BizTypeCodec.frame(3002, null));
    }
}
