package com.alipay.mobile.rome.syncservice.control;

import android.util.Base64;

import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.linkcallback.LongLinkCallbackImpl2;

import java.util.Map;

/**
 * Sync over the shared link: uplink packets go through the adapter, and direct sync data (a
 * Base64 framed sync packet in each record) is handed to the shared link's callback.
 */
public final class LinkServiceManagerHelper2 {
    private static final LinkServiceManagerHelper2 INSTANCE = new LinkServiceManagerHelper2();

    private volatile LongLinkCallbackImpl2 callback = new LongLinkCallbackImpl2();

    public static LinkServiceManagerHelper2 getInstance() {
        return INSTANCE;
    }

    public void init(LongLinkCallbackImpl2 callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    public boolean sendPacketUplinkSync(byte[] packet) {
        return packet != null && AmnetAdapterService.getInstance().sendDataToBizSys(packet, null, null);
    }

    public boolean sendPacketUplinkSyncWithHeader(byte[] packet, Map<String, String> headers, Object extra) {
        return packet != null && AmnetAdapterService.getInstance().sendDataToBizSys(packet, headers, extra);
    }

    /** One record of direct sync data; throws IllegalArgumentException when it is not Base64. */
    public void processSyncDirectData(String data) {
        if (data == null) {
            LogUtils.w("LinkServiceManagerHelper2", "processSyncDirectData: no data");
            return;
        }
        callback.onReceivePacket(Base64.decode(data, Base64.NO_WRAP));
    }
}
