package com.alipay.mobile.rome.syncadapter.api;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;

import java.util.Map;

/**
 * Writes a framed sync packet to the server over the app's long link.
 */
public final class AmnetAdapterService {
    private static final AmnetAdapterService INSTANCE = new AmnetAdapterService();

    public static AmnetAdapterService getInstance() {
        return INSTANCE;
    }

    /** Headers are not sent on the plain link; false when the link is down. */
    public boolean sendDataToBizSys(byte[] data, Map<String, String> headers, Object extra) {
        if (data == null) {
            return false;
        }
        boolean sent = MPaaSLongLinkSyncServiceImpl.getInstance().sendPacket(data);
        if (!sent) {
            LogUtils.w("AmnetAdapterService", "sendDataToBizSys: link down [length=" + data.length + "]");
        }
        return sent;
    }
}
