package com.alipay.mobile.rome.syncsdk.transport.connection;

import com.alipay.mobile.rome.syncsdk.connection.spdy.BaseConnection;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Writes the connection's packets in order, each as a 4-byte length then the packet; it starts
 * with the first packet. A write failure is reported to the connection unless it was shut down.
 */
public final class WriterThread extends Thread {
    private final BaseConnection connection;
    private final DataOutputStream out;
    private final BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private volatile boolean done;

    public WriterThread(BaseConnection connection, DataOutputStream out) {
        super("sync-writer");
        setDaemon(true);
        this.connection = connection;
        this.out = out;
    }

    public synchronized void sendPacket(byte[] packet) {
        queue.add(packet);
        if (getState() == State.NEW) {
            start();
        }
    }

    public void shutdown() {
        done = true;
        interrupt();
    }

    @Override
    public void run() {
        try {
            while (!done) {
                byte[] packet = queue.take();
                out.writeInt(packet.length);
                out.write(packet);
                out.flush();
            }
        } catch (InterruptedException e) {
            // shut down
        } catch (IOException e) {
            if (!done) {
                connection.notifyError(e);
            }
        }
    }
}
