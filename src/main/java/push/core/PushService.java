/*
 * Keeps one TCP link to the push server. connect runs on the executor, opens a socket, sends a
 * register packet built from PushDataHelper's request JSON and starts a daemon reader thread. The
 * reader hands each packet to every listener in turn. When a read fails on the current link, it
 * disconnects and schedules a reconnect after the backoff wait. The connection field is the shared
 * state: null means no link, and each reader compares it with its own connection to know whether
 * it still owns the link. CHECK broadcasts run an alarm trigger, and Controller.stop blocks every
 * later connect.
 */
package push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alipay.pushsdk.util.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.push2.PushDataHelper;
import link.LinkConfig;
import protocol.Packet;
import protocol.PushPacket;
import push.listener.CfgPacketListener;
import push.listener.ErrnoPacketListener;
import push.listener.HeartBeatPacketListener;
import push.listener.NotificationPacketListener;
import push.listener.PacketListener;
import push.listener.RegisterResultPacketListener;
import push.trigger.TriggerEvent;
import push.trigger.TriggerFactory;

/**
 * The own push link: a socket to the push server that ConnectServerManager names ("ip:port"), a
 * register packet on connect, a reader that hands each packet to the packet listeners, heartbeats
 * on the CHECK alarm and reconnects with backoff when the link breaks.
 */
public class PushService {
    private static final String TAG = LogUtil.makeLogTag(PushService.class);
    static final int CONNECT_TIMEOUT_MS = 10000;

    private final Context context;
    private final ConnectServerManager serverManager;
    /**
     * Copy-on-write, so the reader thread can iterate while init or destroy change the list.
     */
    private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();
    private final TrackedExecutor executor = new TrackedExecutor();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Controller controller = new Controller();
    private AlarmTimer alarmTimer;
    private BroadcastReceiver checkReceiver;
    private ScheduledFuture<?> pendingReconnect;

    private volatile Connection connection;
    private volatile boolean connected;
    private volatile long lastReceiveTime;
    private volatile long lastCreateConnectTime;
    private volatile long connectTime;
    private volatile long netChangeTime;

    public PushService(Context context) {
        // The receiver registered in init and unregistered in release both use this same context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.serverManager = new ConnectServerManager(this.context);
    }

    public Context getContext() {
        return context;
    }

    /** Sets up the packet listeners and the CHECK alarm that keeps the link alive. */
    public void init() {
        // Every packet reaches these listeners in the order they are added here.
        listeners.add(new RegisterResultPacketListener(this));
        listeners.add(new ErrnoPacketListener(this));
        listeners.add(new HeartBeatPacketListener(this));
        listeners.add(new NotificationPacketListener(this));
        listeners.add(new CfgPacketListener(this));
        alarmTimer = new AlarmTimer(context);
        checkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Each CHECK broadcast builds a fresh trigger and runs it on the executor rather
                // than on the thread that calls onReceive.
                TriggerEvent te = TriggerFactory.create(PushService.this, "17", "alarm");
                executor.execute(te::execute);
            }
        };
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".push.action.CHECK");
        // The export flag exists from API 33; marking the receiver not exported keeps other apps'
        // broadcasts from reaching it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(checkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(checkReceiver, filter);
        }
    }

    public Controller getController() {
        return controller;
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean shouldConnect() {
        return connection == null && !controller.stopped;
    }

    public void connect() {
        // Runs on the executor, so callers on any thread, the scheduler included, never block on
        // the socket.
        executor.execute(this::doConnect);
    }

    private void doConnect() {
        // Guards against a second link when connects queue up, such as a reconnect timer firing
        // after a link already came up.
        if (controller.stopped || connection != null) {
            return;
        }
        String server = serverManager.getServerInfo();
        if (server.isEmpty()) {
            // No server list yet (it comes with the server's config): the meta-data's server.
            server = serverManager.getDefaultServer();
        }
        lastCreateConnectTime = System.currentTimeMillis();
        connectTime = lastCreateConnectTime;
        // Also published to LinkConfig, whose isConnectRequired turns false after the first
        // attempt.
        LinkConfig.setConnectTime(connectTime);
        // Splits at the last colon, so "h:8000" gives host h and port 8000. With no colon the
        // index is -1, the whole string is parsed as the port, and the parse error takes the retry
        // path below.
        int colon = server.lastIndexOf(':');
        Socket socket = new Socket();
        try {
            int port = Integer.parseInt(server.substring(colon + 1));
            socket.connect(new InetSocketAddress(server.substring(0, colon), port), CONNECT_TIMEOUT_MS);
            Connection conn = new Connection(socket);
            // Set before the register packet is sent and the reader starts, so the reader's loop
            // check holds from the first read.
            connection = conn;
            conn.sendPacket(new PushPacket(0, 0, new PushDataHelper(context).buildRequestJson().toString()));
            Thread reader = new Thread(() -> read(conn), "push-reader");
            // A daemon thread, so a blocked read does not keep the JVM from exiting.
            reader.setDaemon(true);
            reader.start();
            LogUtil.d(TAG, "connected to " + server);
        } catch (IOException | RuntimeException e) {
            LogUtil.w(TAG, "connect to [" + server + "] failed: " + e);
            closeQuietly(socket);
            serverManager.incFailedCnt(server);
            scheduleReconnect();
        }
    }

    private void read(Connection conn) {
        try {
            InputStream in = conn.socket.getInputStream();
            // disconnect closes the socket, so a blocked read throws rather than waiting for the
            // next packet.
            while (connection == conn) {
                Packet packet = PushPacket.readFrom(in);
                for (PacketListener l : listeners) {
                    try {
                        l.processPacket(packet);
                    } catch (RuntimeException e) {
                        LogUtil.w(TAG, "packet " + packet.getPacketId() + " not handled: " + e);
                    }
                }
            }
        } catch (IOException e) {
            // Only the reader of the current link reacts. A reader whose link was cleared by
            // disconnect or replaced exits without a reconnect.
            if (connection == conn) {
                LogUtil.w(TAG, "link lost: " + e);
                disconnect();
                scheduleReconnect();
            }
        }
    }

    private synchronized void scheduleReconnect() {
        if (controller.stopped || scheduler.isShutdown()) {
            return;
        }
        // At most one reconnect is pending: a new schedule cancels the older one, without
        // interrupting it if it is already running.
        if (pendingReconnect != null) {
            pendingReconnect.cancel(false);
        }
        // A negative wait from the backoff is clamped to 0, which means an immediate retry.
        int wait = Math.max(ReconnectBackoff.nextWaitSeconds(), 0);
        pendingReconnect = scheduler.schedule(this::connect, wait, TimeUnit.SECONDS);
    }

    public void reconnect() {
        // Clearing the link first lets the new connect pass doConnect's connection guard.
        disconnect();
        connect();
    }

    public void prepareReconnect() {
        ReconnectBackoff.reset();
    }

    public void disconnect() {
        Connection conn = connection;
        // Cleared before the close, so the old reader sees a different connection and does not
        // treat the close as a lost link.
        connection = null;
        setConnected(false);
        if (conn != null) {
            closeQuietly(conn.socket);
        }
    }

    public void release() {
        if (alarmTimer != null) {
            alarmTimer.cancelAlarm();
        }
        if (checkReceiver != null) {
            context.unregisterReceiver(checkReceiver);
            checkReceiver = null;
        }
    }

    public void destroy() {
        // With the scheduler shut down, scheduleReconnect does nothing from then on. With
        // listeners cleared, a reader still running hands its packets to nobody.
        scheduler.shutdownNow();
        executor.shutdown();
        listeners.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
        if (connected) {
            // Only a successful connect records the time; setting false keeps the last connected
            // time.
            LinkConfig.setLastConnectedTime(System.currentTimeMillis());
        }
    }

    /** The server took the register packet: the server's failures and the backoff start over. */
    public void onRegisterResult() {
        ReconnectBackoff.reset();
        serverManager.resetFailedCnt(serverManager.getServerInfo());
    }

    /** The link answered: the next check runs after the keep-alive time. */
    public void onConnectionAlive() {
        if (alarmTimer != null) {
            // Keep-alive seconds become milliseconds: the default 180 gives an alarm in 180000 ms.
            alarmTimer.scheduleAlarm(LinkConfig.getKeepLiveTime() * 1000);
        }
    }

    public void submitHeartbeat() {
        Connection conn = connection;
        // With no link nothing is sent. A failed send closes the socket, and the reader then
        // handles that as a lost link and reconnects.
        if (conn != null) {
            conn.sendPacket(new PushPacket(3, 0, ""));
        }
    }

    public long getLastReceiveTime() {
        return lastReceiveTime;
    }

    public void setLastReceiveTime(long time) {
        lastReceiveTime = time;
    }

    public long getLastCreateConnectTime() {
        return lastCreateConnectTime;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long time) {
        connectTime = time;
    }

    public void setNetChangeTime(long time) {
        netChangeTime = time;
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Stops the link for good: no connect or reconnect runs after stop. */
    public class Controller {
        private volatile boolean stopped;

        public void stop() {
            stopped = true;
            // Takes the same lock as scheduleReconnect, so a reconnect being scheduled at the same
            // moment finishes first and is then cancelled.
            synchronized (PushService.this) {
                if (pendingReconnect != null) {
                    pendingReconnect.cancel(false);
                }
            }
        }
    }

    /** The socket of one connect; packets are written one at a time. */
    public class Connection {
        private final Socket socket;

        Connection(Socket socket) {
            this.socket = socket;
        }

        /**
         * Synchronized so that heartbeats and other senders never interleave the bytes of two
         * packets on the socket.
         */
        public synchronized void sendPacket(Packet packet) {
            try {
                OutputStream out = socket.getOutputStream();
                // Packets of any other Packet subclass are copied into a PushPacket to use its
                // wire format.
                PushPacket p = packet instanceof PushPacket ? (PushPacket) packet
                        : new PushPacket(packet.getPacketId(), packet.getMsgType(), packet.getData());
                p.writeTo(out);
            } catch (IOException e) {
                LogUtil.w(TAG, "send packet " + packet.getPacketId() + " failed: " + e);
                closeQuietly(socket);
            }
        }
    }
}
