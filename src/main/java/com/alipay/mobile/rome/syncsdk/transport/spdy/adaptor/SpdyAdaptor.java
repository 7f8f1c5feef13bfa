/*
 * Keeps one socket session in static fields. init stores the connection, host and port; connect
 * replaces any open socket with a new one and starts a daemon thread that reads it; send writes to
 * the current socket; disconnect closes it. init must come before connect, since connect dials the
 * stored host and port. The reader thread passes each chunk it reads to the connection, and when
 * the stream ends or fails it reports onDisconnected only if its socket is still the current one.
 */
package com.alipay.mobile.rome.syncsdk.transport.spdy.adaptor;

import com.alipay.mobile.rome.syncsdk.connection.spdy.BaseConnection;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * The SPDY session of the sync link, over one socket to the sync server: what it receives goes to
 * the connection as data, and the connection's data is sent on it.
 */
public final class SpdyAdaptor {
    private static final String TAG = "SpdyAdaptor";
    private static volatile BaseConnection connection;
    private static volatile String host;
    private static volatile int port;
    private static volatile Socket socket;

    private SpdyAdaptor() {
    }

    public static void init(BaseConnection conn, String serverHost, int serverPort) {
        connection = conn;
        host = serverHost;
        port = serverPort;
    }

    /** Opens the session; false when the server can't be reached. */
    public static boolean connect() {
        disconnect();
        BaseConnection conn = connection;
        try {
            Socket s = new Socket();
            // Dialing waits at most 10000 ms. A bad host or port ends in the catch, and connect
            // returns false.
            s.connect(new InetSocketAddress(host, port), 10000);
            socket = s;
            Thread t = new Thread(() -> receive(s, conn), "spdy-session");
            t.setDaemon(true);
            t.start();
            return true;
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.e(TAG, "connect " + host + ":" + port + " [ Exception=" + e + " ]");
            return false;
        }
    }

    static void send(byte[] data) throws IOException {
        Socket s = socket;
        if (s == null) {
            throw new IOException("spdy session not connected");
        }
        OutputStream out = s.getOutputStream();
        out.write(data);
        out.flush();
    }

    public static void disconnect() {
        Socket s = socket;
        // Clearing the field before closing makes the reader thread find that its socket is no
        // longer current, so a deliberate disconnect is not reported back.
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                LogUtils.w(TAG, "disconnect: " + e);
            }
        }
    }

    private static void receive(Socket s, BaseConnection conn) {
        byte[] buf = new byte[4096];
        try {
            InputStream in = s.getInputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                // Copying trims the buffer to the n bytes read, and the next read cannot overwrite
                // data the connection still holds.
                conn.onRecvData(Arrays.copyOf(buf, n));
            }
        } catch (IOException e) {
            LogUtils.w(TAG, "receive: " + e);
        }
        // Closed by the server, not by disconnect.
        if (socket == s) {
            socket = null;
            conn.onDisconnected();
        }
    }
}
