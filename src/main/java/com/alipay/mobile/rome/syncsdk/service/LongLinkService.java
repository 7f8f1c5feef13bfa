package com.alipay.mobile.rome.syncsdk.service;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.spdy.ConnManager;
import com.alipay.mobile.rome.syncsdk.transport.connection.ConnectionHandler;

/**
 * The sync SDK's SPDY long link: its connection manager, started, fed and stopped from here.
 */
public final class LongLinkService {
    private static final LongLinkService INSTANCE = new LongLinkService();

    private volatile ConnManager connManager;

    public static LongLinkService getInstance() {
        return INSTANCE;
    }

    /** Packets the link reads go to handler. Only the first call takes effect. */
    public synchronized void init(Context context, ConnectionHandler handler) {
        if (connManager == null) {
            connManager = new ConnManager(handler, context);
        }
    }

    public ConnManager getConnManager() {
        return connManager;
    }

    public void connect() {
        ReconnCtrl.setForceStopped(false);
        connManager.connect();
    }

    public void disconnect() {
        ConnManager m = connManager;
        if (m != null) {
            ReconnCtrl.setForceStopped(true);
            m.disconnect();
        }
    }

    public boolean isConnected() {
        ConnManager m = connManager;
        return m != null && m.isConnected();
    }

    /** One framed packet; false when the link is down. */
    public boolean sendPacket(byte[] packet) {
        ConnManager m = connManager;
        return m != null && m.sendPacket(packet);
    }
}
