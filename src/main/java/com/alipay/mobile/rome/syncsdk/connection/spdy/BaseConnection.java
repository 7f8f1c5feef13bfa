package com.alipay.mobile.rome.syncsdk.connection.spdy;

import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.transport.connection.ConnectionHandler;
import com.alipay.mobile.rome.syncsdk.transport.connection.WriterThread;
import com.alipay.mobile.rome.syncsdk.transport.spdy.adaptor.SpdyAdaptor;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A sync long link: the streams its reader and writer threads use, and the handler that takes the
 * packets it reads.
 */
public abstract class BaseConnection {
    private final ConnectionHandler connectionHandler;
    protected DataInputStream inputStream;
    protected DataOutputStream outputStream;

    BaseConnection(ConnectionHandler connectionHandler) {
        this.connectionHandler = connectionHandler;
    }

    public ConnectionHandler getConnectionHandler() {
        return connectionHandler;
    }

    /** Points the SPDY session at the configured sync server on port, with this connection taking its data. */
    protected void initConnection(int port) {
        SpdyAdaptor.init(this, LongLinkConfig.getHost(), port);
    }

    /** Queues one packet on the writer; false when the link is down. */
    public boolean sendPacket(byte[] packet) {
        WriterThread writer = getWriter();
        if (writer == null || !isConnected()) {
            return false;
        }
        writer.sendPacket(packet);
        return true;
    }

    public abstract boolean isConnected();

    public abstract void disconnect();

    abstract WriterThread getWriter();

    public abstract LinkType getType();

    public abstract void notifyError(Exception e);

    public abstract void releaseSession();

    public abstract void reconnect();

    public abstract void connect(int port);

    /** Data the session received. */
    public abstract void onRecvData(byte[] data);

    /** The session was closed by the other side. */
    public abstract void onDisconnected();
}
