package com.alipay.mobile.rome.syncservice.control;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.linkcallback.LongLinkCallbackImpl;
import com.alipay.mobile.rome.syncservice.service.MPaaSLongLinkSyncServiceImpl;

/**
 * The sync SDK's own long link, as the control center drives it: start and stop, user changes,
 * uplink packets, and the callback that takes the sync packets the link receives.
 */
public final class LinkServiceManagerHelper {
    private static final LinkServiceManagerHelper INSTANCE = new LinkServiceManagerHelper();

    private volatile LongLinkCallbackImpl callback;
    private volatile boolean connActionActive;

    public static LinkServiceManagerHelper getInstance() {
        return INSTANCE;
    }

    private static MPaaSLongLinkSyncServiceImpl link() {
        return MPaaSLongLinkSyncServiceImpl.getInstance();
    }

    public void init(LongLinkCallbackImpl callback) {
        this.callback = callback;
    }

    public void finish() {
        link().disconnect();
        callback = null;
    }

    public void startLink() {
        link().connect();
    }

    public void startLinkOnResume() {
        if (connActionActive || !link().isConnected()) {
            connActionActive = false;
            link().connect();
        }
    }

    public void stopLink() {
        link().disconnect();
    }

    /** The next start or stop was asked for by the user (login, leave) rather than by the link. */
    public void setConnActionActive() {
        connActionActive = true;
    }

    public void setUserInfoChanged(String userId, String sessionId) {
        link().updateUserInfo(userId, sessionId);
    }

    /** The id of the device on the link. */
    public String getCdid() {
        return com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo.getInstance().getDeviceId();
    }

    /** Data of the push channel, sent up as a sync message of biz appId. */
    public boolean sendPacketUplink(String appId, String data) {
        return link().sendSyncMsg(appId, data);
    }

    /** A framed sync packet; false when the link is down. */
    public boolean sendPacketUplinkSync(byte[] packet) {
        return packet != null && link().sendPacket(packet);
    }

    /** A packet the link received that is no message of its own: handed to the callback. */
    public boolean onReceivePacket(byte[] packet) {
        LongLinkCallbackImpl cb = callback;
        if (cb == null) {
            synchronized (this) {
                if (callback == null) {
                    callback = new LongLinkCallbackImpl();
                }
                cb = callback;
            }
        }
        LogUtils.d("LinkServiceManagerHelper", "onReceivePacket [length=" + packet.length + "]");
        return cb.onReceivePacket(packet);
    }
}
