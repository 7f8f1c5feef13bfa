/*
 * Holds the sync link's current connection and lets only one connect run at a time. connect()
 * checks and sets the connecting flag and installs a new LongSpdyConnection under the object lock,
 * then dials outside the lock. Because of that, isConnected, sendPacket and disconnect, which read
 * the volatile field without locking, are not held up by a slow dial.
 */
package com.alipay.mobile.rome.syncsdk.connection.spdy;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.transport.connection.ConnectionHandler;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/**
 * Keeps the one SPDY connection of the sync link: opens it to the configured server, and drops it.
 */
public final class ConnManager {
    private final ConnectionHandler handler;
    private final Context context;
    private volatile BaseConnection connection;
    private volatile boolean connecting;

    public ConnManager(ConnectionHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    public void connect() {
        BaseConnection c;
        synchronized (this) {
            c = connection;
            // A call made while another is dialing, or while the current connection is up, does
            // nothing.
            if (connecting || (c != null && c.isConnected())) {
                return;
            }
            connecting = true;
            c = new LongSpdyConnection(handler, context);
            connection = c;
        }
        LogUtils.i("ConnManager", "connect [ seq=" + ReconnCtrl.addConnSeq() + " ]");
        try {
            c.connect(LongLinkConfig.getPort());
        } finally {
            // Cleared in finally so that a dial which throws still lets the next connect try.
            connecting = false;
        }
    }

    /** Back to the state before any connect: none is in progress. */
    public void toInitState() {
        connecting = false;
    }

    public void setConnection(BaseConnection connection) {
        this.connection = connection;
    }

    public boolean isConnected() {
        BaseConnection c = connection;
        return c != null && c.isConnected();
    }

    public boolean sendPacket(byte[] packet) {
        BaseConnection c = connection;
        return c != null && c.sendPacket(packet);
    }

    public void disconnect() {
        BaseConnection c = connection;
        connection = null;
        if (c != null) {
            c.disconnect();
        }
    }
}
