// Stand-in for the mPaaS sync server (not to be had): listens on 127.0.0.1, speaks the sync link's
// packets (4-byte length, 3-byte header of version and opcode, JSON body), keeps each registered
// user's link and biz types, sends the messages it is given down to that user, resends what is not
// acknowledged, and records acks and uplink messages. Protobuf sync packets (a body that is no JSON
// object) are sent as given and kept as received.
package sync.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalSyncServer implements AutoCloseable {
    private final ServerSocket server;
    private final Map<String, Client> clientsByUser = new ConcurrentHashMap<>();
    /** Messages sent and not yet acknowledged, by "user|biz|id". */
    private final Map<String, JSONObject> unacked = new LinkedHashMap<>();
    public final List<String> acks = new CopyOnWriteArrayList<>();
    public final List<JSONObject> uplinks = new CopyOnWriteArrayList<>();
    /** The protobuf packets received, each with its 3-byte header. */
    public final List<byte[]> packets = new CopyOnWriteArrayList<>();

    public LocalSyncServer() throws IOException {
        this(0);
    }

    /** Listens on the given port (0: a free one). */
    public LocalSyncServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "local-sync-server");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The biz types the user registered last, or null when the user has no link. */
    public List<String> registeredBiz(String userId) {
        Client c = clientsByUser.get(userId);
        return c == null ? null : c.biz;
    }

    /** Sends a message down to the user's link; false when the user is not registered. */
    public boolean deliver(String userId, String biz, String id, String msgData) throws IOException {
        try {
            JSONObject body = new JSONObject().put("userId", userId).put("biz", biz).put("id", id).put("md", msgData);
            synchronized (unacked) {
                unacked.put(userId + "|" + biz + "|" + id, body);
            }
            return send(userId, 7001, body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Sends a protobuf packet body of opcode down to the user's link; false when the user is not registered. */
    public boolean deliverPacket(String userId, int opcode, byte[] body) throws IOException {
        Client c = clientsByUser.get(userId);
        if (c == null) return false;
        c.send(opcode, body);
        return true;
    }

    /** Sends every unacknowledged message again, as after an ack timeout; returns how many. */
    public int resendUnacked() throws IOException {
        List<JSONObject> pending;
        synchronized (unacked) {
            pending = new ArrayList<>(unacked.values());
        }
        for (JSONObject body : pending) {
            send(body.optString("userId"), 7001, body);
        }
        return pending.size();
    }

    public int unackedCount() {
        synchronized (unacked) {
            return unacked.size();
        }
    }

    private boolean send(String userId, int opcode, JSONObject body) throws IOException {
        Client c = clientsByUser.get(userId);
        if (c == null) return false;
        c.send(opcode, body);
        return true;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Client c = new Client(server.accept());
                Thread t = new Thread(c, "local-sync-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void onPacket(Client c, int opcode, JSONObject body) throws IOException, JSONException {
        switch (opcode) {
            case 1001: // register: the user's link and biz types
                c.userId = body.optString("userId", null);
                JSONArray biz = body.optJSONArray("biz");
                List<String> list = new ArrayList<>();
                for (int i = 0; biz != null && i < biz.length(); i++) list.add(biz.getString(i));
                c.biz = list;
                if (c.userId != null) clientsByUser.put(c.userId, c);
                break;
            case 7002: // message ack
            case 5002: // command ack
                String key = body.optString("userId") + "|" + body.optString("biz") + "|" + body.optString("id");
                synchronized (unacked) {
                    unacked.remove(key);
                }
                acks.add(key);
                break;
            case 4001: // uplink message, acknowledged with 4002
                uplinks.add(body);
                c.send(4002, new JSONObject().put("biz", body.optString("biz")).put("id", body.optString("id")));
                break;
            default:
                break;
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Client c : clientsByUser.values()) c.socket.close();
    }

    private final class Client implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        volatile String userId;
        volatile List<String> biz = new ArrayList<>();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void send(int opcode, JSONObject body) throws IOException {
            send(opcode, body.toString().getBytes(StandardCharsets.UTF_8));
        }

        synchronized void send(int opcode, byte[] body) throws IOException {
            out.writeInt(body.length + 3);
            out.write(new byte[]{1, (byte) (opcode >> 8), (byte) opcode});
            out.write(body);
            out.flush();
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int len = in.readInt();
                    byte[] packet = new byte[len];
                    in.readFully(packet);
                    int opcode = ((packet[1] & 0xff) << 8) | (packet[2] & 0xff);
                    if (len == 3 || packet[3] != '{') {
                        packets.add(packet);
                        continue;
                    }
                    String json = new String(Arrays.copyOfRange(packet, 3, len), StandardCharsets.UTF_8);
                    onPacket(this, opcode, new JSONObject(json));
                }
            } catch (IOException | JSONException e) {
                if (userId != null) clientsByUser.remove(userId, this);
            }
        }
    }
}
