package com.alipay.mobile.rome.syncsdk.transport.connection;

import com.alipay.mobile.rome.syncsdk.connection.spdy.BaseConnection;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the connection's packets (a 4-byte length, then the packet) and hands each to its handler;
 * a read failure is reported to the connection unless it was shut down.
 */
public final class ReaderThread extends Thread {
    private final BaseConnection connection;
    private final DataInputStream in;
    private volatile boolean done;

    public ReaderThread(BaseConnection connection, DataInputStream in) {
        super("sync-reader");
        setDaemon(true);
        this.connection = connection;
        this.in = in;
    }

    public void startup() {
        start();
    }

    public void shutdown() {
        done = true;
        interrupt();
    }

    @Override
    public void run() {
        try {
            while (!done) {
                int len = in.readInt();
                if (len < 0 || len > (1 << 20)) {
                    throw new IOException("bad packet length " + len);
                }
                byte[] packet = new byte[len];
                in.readFully(packet);
                connection.getConnectionHandler().onRecvPacket(packet);
            }
        } catch (IOException e) {
            if (!done) {
                connection.notifyError(e);
            }
        }
    }
}
