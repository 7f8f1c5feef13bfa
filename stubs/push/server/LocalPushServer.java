// Stand-in for the push server of the own push link (not to be had): listens on 127.0.0.1, speaks
// the link's packets (protocol.PushPacket: id, type, length, JSON), answers register packets with
// a result and a server config that carries the app's token (one per app id), answers heartbeats,
// sends the notifications it is given to every registered client and keeps those not acked.
package push.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import protocol.PushPacket;

public final class LocalPushServer implements AutoCloseable {
    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final Map<String, String> tokensByApp = new ConcurrentHashMap<>();
    /** Notifications sent and not yet acked, by key. */
    public final Map<String, String> unacked = new ConcurrentHashMap<>();
    public final List<String> acks = new CopyOnWriteArrayList<>();
    public volatile int heartbeats;
    /** The keep-alive time in seconds the server config gives. */
    public volatile int keepLiveTime = 180;

    public LocalPushServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "push-server");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public String tokenOf(String appId) {
        return tokensByApp.get(appId);
    }

    public int registeredCount() {
        int n = 0;
        for (Client c : clients) {
            if (c.appId != null) n++;
        }
        return n;
    }

    /** Sends a notification (bData: the message JSON) to each registered client; returns how many. */
    public int notify(String key, String bData) throws JSONException {
        String data = new JSONObject().put("k", key).put("bData", bData).toString();
        unacked.put(key, data);
        int sent = 0;
        for (Client c : clients) {
            if (c.appId != null && c.send(new PushPacket(4, 0, data))) sent++;
        }
        return sent;
    }

    /** Sends an error code (1 and 2 tell the client to move to its next server). */
    public void sendErrno(int code) throws JSONException {
        String data = new JSONObject().put("c", code).toString();
        for (Client c : clients) c.send(new PushPacket(2, 0, data));
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Client c = new Client(server.accept());
                clients.add(c);
                Thread t = new Thread(c, "push-server-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Client c : clients) c.close();
    }

    private final class Client implements Runnable {
        final Socket socket;
        volatile String appId;

        Client(Socket socket) {
            this.socket = socket;
        }

        synchronized boolean send(PushPacket p) {
            try {
                OutputStream out = socket.getOutputStream();
                p.writeTo(out);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public void run() {
            try {
                InputStream in = socket.getInputStream();
                while (true) {
                    PushPacket p = PushPacket.readFrom(in);
                    handle(p);
                }
            } catch (IOException | JSONException e) {
                close();
            }
        }

        private void handle(PushPacket p) throws JSONException {
            switch (p.getPacketId()) {
                case 0: {
                    JSONObject reg = new JSONObject(p.getData());
                    String app = reg.optString("appId");
                    if (app.isEmpty()) {
                        send(new PushPacket(0, 1, new JSONObject().put("result", "101").toString()));
                        return;
                    }
                    appId = app;
                    String token = tokensByApp.computeIfAbsent(app, a -> UUID.randomUUID().toString());
                    send(new PushPacket(0, 1, new JSONObject().put("result", "100").toString()));
                    JSONObject cfg = new JSONObject().put("adToken", token)
                            .put("keepLiveTime", keepLiveTime).put("reconnectTime", 15)
                            .put("heartTimeout", "30");
                    send(new PushPacket(14, 0, new JSONObject().put("ServerCfg", cfg.toString()).toString()));
                    break;
                }
                case 3:
                    heartbeats++;
                    if (p.getMsgType() == 0) send(new PushPacket(3, 1, ""));
                    break;
                case 4:
                    if (p.getMsgType() == 1) {
                        String k = new JSONObject(p.getData()).optString("k");
                        acks.add(k);
                        unacked.remove(k);
                    }
                    break;
                default:
                    break;
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
