/*
 * Singleton behind the sync service interface: initialize sets the context and device id and opens
 * the link, and each change of user or biz callback sends the register packet again so the server
 * sees the current state. Outgoing packets go through sendPacket, which uses the own TCP Link
 * while it is connected and the SDK's LongLinkService otherwise. Incoming packets from either
 * connection enter onRecvPacket, move to the receive executor and reach onPacket, which reads
 * message, command and uplink-ack packets as JSON and passes every other opcode to
 * LinkServiceManagerHelper. The maps of callbacks, pending uplinks and sync keys are concurrent
 * because caller threads, the reader thread and the executor all touch them.
 */
package com.alipay.mobile.rome.syncservice.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.longlinkservice.ILongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncInitInfo;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncReportBizRequest;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.UpdateBizSyncKeyVo;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.transport.connection.ConnectionHandler;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.event.LongLinkEventHandle;
import com.alipay.mobile.rome.syncservice.model.CacheOpResult;
import com.alipay.mobile.rome.syncservice.model.ResultCodeEnum;
import com.alipay.mobile.rome.syncservice.operation.SyncSendOperationFactory;
import com.alipay.mobile.rome.syncservice.selfbiz.SyncSelfBiz;
import com.alipay.mobile.rome.syncservice.state.SyncStateManager;
import com.alipay.mobile.rome.syncservice.sync.database.core.SyncDatabaseManager;
import com.alipay.mobile.rome.syncservice.sync.database.tables.SyncMsgIdTable;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegistryManager;
import com.alipay.mobile.rome.syncservice.util.BizTypeCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sync long-link service. It keeps one TCP link to the sync server named by the app's
 * meta-data ("rome.sync.gw" and "rome.sync.port"), registers the user and the biz types on it,
 * hands each message down to its biz callback once (the message-id table drops repeats) and
 * acknowledges what the app reports as received.
 *
 * Each packet on the link is a 4-byte length, then BizTypeCodec's header and a JSON body:
 * up 1001 register {userId, sessionId, deviceId, appName, biz[]}, down 7001 message
 * {userId, biz, id, md, pd}, up 7002 ack {userId, biz, id}, up 4001 uplink {biz, id, md},
 * down 4002 uplink ack {biz, id}, down 5001 command {userId, biz, id, cmd, cd}, up 5002 command
 * ack {userId, biz, id}. Any other packet is a protobuf sync packet (2001 direct data, 6005 biz
 * push, 9001 topic) for the link's callback and its handlers.
 *
 * With the config switch sync_force_spdy on, the same packets run on the SDK's SPDY connection
 * (LongLinkService) instead.
 */
public final class MPaaSLongLinkSyncServiceImpl implements ILongLinkSyncService, ConnectionHandler {
    private static final String TAG = "MPaaSLongLinkSync";
    public static final String META_SYNC_GW = "rome.sync.gw";
    public static final String META_SYNC_PORT = "rome.sync.port";
    public static final int OP_REGISTER = 1001;
    public static final int OP_UPLINK = 4001;
    public static final int OP_UPLINK_ACK = 4002;
    public static final int OP_COMMAND = 5001;
    public static final int OP_COMMAND_ACK = 5002;
    public static final int OP_MESSAGE = 7001;
    public static final int OP_MESSAGE_ACK = 7002;
    /** The message-id table keeps at most this many ids; the oldest go first. */
    static final int MAX_MSG_IDS = 1000;

    private static volatile MPaaSLongLinkSyncServiceImpl instance;

    /**
     * Keyed by biz type alone: the appName of the registering overloads does not separate entries,
     * and the key set is the biz list of each register packet.
     */
    private final Map<String, IWalletSyncCallback> bizCallbacks = new ConcurrentHashMap<>();
    /**
     * Per biz type; told of success on the 4002 ack and of failure when the first send fails.
     */
    private final Map<String, ISyncUpCallback> sendCallbacks = new ConcurrentHashMap<>();
    /**
     * Uplinks sent and not yet acknowledged, by message id; resendUplinks sends them again and
     * onUplinkAck removes them.
     */
    private final Map<String, SyncUpMessage> pendingUp = new ConcurrentHashMap<>();
    /**
     * Response listeners by message id, completed by onUplinkAck or removed on a failed send or a
     * cancel.
     */
    private final Map<String, ISyncUpResp<?>> pendingResp = new ConcurrentHashMap<>();
    /**
     * Sync keys kept in memory under biz|userId, for example pay|u1; the app name plays no part.
     */
    private final Map<String, String> syncKeys = new ConcurrentHashMap<>();
    /**
     * Set by initialize; connect does nothing while it is null.
     */
    private volatile Context context;
    /**
     * The current TCP link; replaced by connect once the old one is closed, and cleared by
     * disconnect.
     */
    private volatile Link link;

    private MPaaSLongLinkSyncServiceImpl() {
    }

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static MPaaSLongLinkSyncServiceImpl getInstance() {
        if (instance == null) {
            synchronized (MPaaSLongLinkSyncServiceImpl.class) {
                if (instance == null) {
                    instance = new MPaaSLongLinkSyncServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void initialize(Bundle bundle) {
        Context ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
        // The context goes through AppContextHelper first, so later lookups through it, such as
        // StorageUsage's, get the same one.
        AppContextHelper.setApplicationContext(ctx);
        context = AppContextHelper.getApplicationContext();
        if (context == null) {
            LogUtils.e(TAG, "initialize: no application context");
            return;
        }
        LongLinkAppInfo appInfo = LongLinkAppInfo.getInstance();
        // The Android ID is used only when no device id is set yet, so a value from an earlier
        // setInitInfo is kept.
        if (appInfo.getDeviceId() == null) {
            appInfo.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        SyncConfigStrategy.initConfig();
        SyncSelfBiz.getInstance().registerCallbacks(this);
        LongLinkEventHandle.getInstance().init();
        // Connecting comes last, after config and callbacks are in place; with no context the
        // method has already returned.
        connect();
    }

    @Override
    public void release(Bundle bundle) {
        disconnect();
    }

    /** Opens the link unless it is open or no server is configured. */
    public synchronized void connect() {
        // Returns while a link exists that is not closed; a closed link left behind by a lost
        // connection lets a new one be made.
        if (context == null || (link != null && !link.closed)) {
            return;
        }
        String host = null;
        int port = 0;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                host = ai.metaData.getString(META_SYNC_GW);
                // getInt gives 0 for a missing port, which the check below treats as not
                // configured.
                port = ai.metaData.getInt(META_SYNC_PORT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "connect: " + e);
        }
        if (TextUtils.isEmpty(host) || port <= 0) {
            LogUtils.w(TAG, "connect: no sync server configured");
            // With no server, listeners are told DISCONNECTED and no link is made.
            SyncStateManager.dispatchSyncState(ISyncStateCallback.SyncState.DISCONNECTED);
            return;
        }
        if (TransportStrategy.isOpenForceSpdyForSync()) {
            LongLinkConfig.setServer(host, port);
            // The service gets this object as its handler, so its packets arrive through
            // onRecvPacket as well.
            LongLinkService.getInstance().init(context, this);
            LongLinkService.getInstance().connect();
            // The register is sent right away; with no TCP link, sendPacket passes it to
            // LongLinkService.
            sendRegister();
            return;
        }
        link = new Link(host, port);
        // The link connects and reads on its own thread, so connect returns before the socket is
        // open.
        link.start();
    }

    public synchronized void disconnect() {
        if (link != null) {
            // Closing the socket ends the reader's blocking read; the link's finally then reports
            // DISCONNECTED.
            link.close();
            link = null;
        }
        // The SPDY connection is dropped whether or not it was in use.
        LongLinkService.getInstance().disconnect();
    }

    @Override
    public void setInitInfo(SyncInitInfo info) {
        // A null field of info keeps its current value, but user and session are overwritten
        // either way and a register is sent.
        if (info == null) return;
        LongLinkAppInfo appInfo = LongLinkAppInfo.getInstance();
        if (info.appName != null) {
            appInfo.setAppName(info.appName);
        }
        if (info.deviceId != null) {
            appInfo.setDeviceId(info.deviceId);
        }
        if (info.productVersion != null) {
            appInfo.setProductVersion(info.productVersion);
        }
        updateUserInfo(info.userId, info.sessionId);
    }

    @Override
    public void updateUserInfo(String userId, String sessionId) {
        LongLinkAppInfo.getInstance().setUserId(userId);
        LongLinkAppInfo.getInstance().setSessionId(sessionId);
        // The register follows so the server learns the new user at once; it goes out through
        // sendPacket and is not queued when that fails.
        sendRegister();
    }

    /** The link comes up again through the control center. */
    @Override
    public void appToForeground() {
        LongLinkEventHandle.getInstance().appBackToForeground();
    }

    /** The control center drops the link while the app is in the background. */
    @Override
    public void appToBackground() {
        LongLinkEventHandle.getInstance().frameworkActivityUserleavehint();
    }

    @Override
    public boolean getLinkState() {
        return isConnected();
    }

    @Override
    public boolean isConnected() {
        Link l = link;
        // Either connection counts: the TCP link while connected, otherwise whatever
        // LongLinkService reports.
        return (l != null && l.connected) || LongLinkService.getInstance().isConnected();
    }

    @Override
    public ISyncStateCallback.SyncState querySyncState() {
        return SyncStateManager.getSyncState();
    }

    @Override
    public void registerSyncStateCallback(ISyncStateCallback callback) {
        SyncStateManager.registerCallback(callback);
    }

    @Override
    public void unregisterSyncStateCallback(ISyncStateCallback callback) {
        SyncStateManager.unregisterCallback(callback);
    }

    @Override
    @Deprecated
    public void registerBiz(String bizType) {
        refreshBiz(bizType);
    }

    @Override
    @Deprecated
    public void unregisterBiz(String bizType) {
        unregisterBizCallback(bizType);
    }

    @Override
    public void refreshBiz(String bizType) {
        // A refresh only sends the register again; its biz list comes from bizCallbacks.
        sendRegister();
    }

    @Override
    public void registerBizCallback(String bizType, IWalletSyncCallback callback) {
        // Uses the current app name.
        registerBizCallback(LongLinkAppInfo.getInstance().getAppName(), bizType, callback);
    }

    @Override
    public void registerBizCallback(String appName, String bizType, IWalletSyncCallback callback) {
        if (TextUtils.isEmpty(bizType) || callback == null) {
            LogUtils.e(TAG, "registerBizCallback: [ bizType or callback null ]");
            return;
        }
        // A second callback for the same biz replaces the first.
        bizCallbacks.put(bizType, callback);
        // A biz the app's register does not know yet is put into it through updateBiz.
        if (BizRegistryManager.getRegister(appName).queryBiz(bizType) == null) {
            BizRegistryManager.getRegister(appName).updateBiz(bizType, null);
        }
        // The next register packet lists this biz.
        sendRegister();
    }

    @Override
    public void unregisterBizCallback(String bizType) {
        if (bizType != null) {
            // The biz drops out of the next register's list; a null biz type does nothing and
            // sends no register.
            bizCallbacks.remove(bizType);
            sendRegister();
        }
    }

    @Override
    public void unregisterBizCallback(String appName, String bizType) {
        // appName is ignored, since the callback map is keyed by biz only.
        unregisterBizCallback(bizType);
    }

    @Override
    public void registerSendCallback(String bizType, ISyncUpCallback callback) {
        if (bizType != null && callback != null) {
            sendCallbacks.put(bizType, callback);
        }
    }

    @Override
    public void registerSendCallback(String appName, String bizType, ISyncUpCallback callback) {
        registerSendCallback(bizType, callback);
    }

    @Override
    public void reportMsgReceived(SyncMessage msg) {
        if (msg == null) return;
        reportMsgReceived(msg.userId, msg.biz, msg.id);
    }

    @Override
    public void reportMsgReceived(String userId, String bizType, String msgId) {
        // The 7002 ack body is userId, biz and id; when the link is down this only logs.
        send(OP_MESSAGE_ACK, ack(userId, bizType, msgId));
    }

    @Override
    public void reportCmdReceived(SyncCommand cmd) {
        if (cmd == null) return;
        reportCmdReceived(cmd.userId, cmd.biz, cmd.id);
    }

    @Override
    public void reportCmdReceived(String userId, String bizType, String commandId) {
        // Same body as the message ack, under opcode 5002.
        send(OP_COMMAND_ACK, ack(userId, bizType, commandId));
    }

    @Override
    public void reportCommandHandled(SyncCommand cmd) {
        // Handled and received send the same 5002 ack.
        reportCmdReceived(cmd);
    }

    @Override
    public void reportCommandHandled(String userId, String bizType, String commandId) {
        reportCmdReceived(userId, bizType, commandId);
    }

    @Override
    public void reportBizRequest(SyncReportBizRequest request) {
        if (request == null) return;
        reportBizRequest(request.userId, request.bizType, request.syncKey, request.timestamp);
    }

    @Override
    public void reportBizRequest(String userId, String bizType, String syncKey, Long timestamp) {
        updateBizSyncKey(bizType, userId, syncKey);
    }

    @Override
    public boolean sendSyncMsg(String bizType, String msg) {
        SyncUpMessage up = new SyncUpMessage();
        up.biz = bizType;
        up.msgData = msg;
        // Reports only whether an id came back, that is whether the first send went out.
        return sendSyncMsg(up) != null;
    }

    /** Returns the message id, or null when the link is down. */
    @Override
    public String sendSyncMsg(SyncUpMessage up) {
        if (up == null || TextUtils.isEmpty(up.biz)) return null;
        if (TextUtils.isEmpty(up.msgId)) {
            // An id is made only when the caller gave none, so an id the caller chose is kept.
            up.msgId = UUID.randomUUID().toString();
        }
        // Recorded before sending, so an ack that comes back quickly still finds it.
        pendingUp.put(up.msgId, up);
        byte[] packet = uplinkPacket(up);
        if (packet != null && sendPacket(packet)) {
            return up.msgId;
        }
        // On failure it is dropped, so resendUplinks will not send it again, and the biz's send
        // callback hears of it with reason link.
        pendingUp.remove(up.msgId);
        ISyncUpCallback cb = sendCallbacks.get(up.biz);
        if (cb != null) {
            cb.onSyncUpFail(up, "link");
        }
        return null;
    }

    @Override
    public String sendSyncMsgNeedCallback(SyncUpMessage up) {
        // Same as sendSyncMsg, which already reports failure to the send callback.
        return sendSyncMsg(up);
    }

    @Override
    public <K> String sendSyncMsgWithResponse(SyncUpMessage up, ISyncUpResp<K> resp) {
        if (up != null && resp != null) {
            if (TextUtils.isEmpty(up.msgId)) {
                // The id is fixed here so pendingResp and pendingUp share the key that sendSyncMsg
                // then keeps.
                up.msgId = UUID.randomUUID().toString();
            }
            pendingResp.put(up.msgId, resp);
        }
        String id = sendSyncMsg(up);
        // A failed send removes the listener and fails it at once; with a null message the id
        // passed is null.
        if (id == null && resp != null) {
            if (up != null) {
                pendingResp.remove(up.msgId);
            }
            resp.onFail(up == null ? null : up.msgId, "link", "sync link is not connected");
        }
        return id;
    }

    @Override
    public void cancelSendSyncMsg(String bizType, String msgId) {
        if (msgId != null) {
            // Only local bookkeeping: no packet tells the server, and an ack arriving later finds
            // nothing and calls no listener.
            pendingUp.remove(msgId);
            pendingResp.remove(msgId);
        }
    }

    @Override
    public void cancelSendSyncMsg(String appName, String bizType, String msgId) {
        cancelSendSyncMsg(bizType, msgId);
    }

    @Override
    public String getBizSyncKey(String appName, String bizType) {
        return getBizSyncKey(appName, bizType, LongLinkAppInfo.getInstance().getUserId());
    }

    @Override
    public String getBizSyncKey(String appName, String bizType, String userId) {
        // Null until a key is stored for this biz and user; a null user looks up biz|null.
        return syncKeys.get(bizType + "|" + userId);
    }

    @Override
    public void updateBizSyncKey(UpdateBizSyncKeyVo vo) {
        if (vo != null) {
            updateBizSyncKey(vo.bizType, vo.userId, vo.syncKey);
        }
    }

    @Override
    public void updateBizSyncKey(String bizType, String userId, String syncKey) {
        if (bizType != null && syncKey != null) {
            // A null biz or key is ignored; a null user still stores under biz|null.
            syncKeys.put(bizType + "|" + userId, syncKey);
        }
    }

    private static JSONObject ack(String userId, String biz, String id) {
        try {
            return new JSONObject().put("userId", userId).put("biz", biz).put("id", id);
        } catch (JSONException e) {
            // The names are fixed strings and the values strings, so put has no cause to throw;
            // the wrapper keeps ack free of a checked exception.
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] uplinkPacket(SyncUpMessage up) {
        try {
            // The body holds biz, id and md under opcode 4001; a null md leaves that key out, as
            // JSONObject.put removes a key given null.
            JSONObject body = new JSONObject().put("biz", up.biz).put("id", up.msgId).put("md", up.msgData);
            return BizTypeCodec.frame(OP_UPLINK, body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            LogUtils.e(TAG, "uplinkPacket: " + e);
            return null;
        }
    }

    /** Sends each uplink message not acknowledged yet again; the last packet sent, or null when none went. */
    public byte[] resendUplinks() {
        byte[] last = null;
        // Entries stay pending after a resend; only an ack or a cancel removes them, and failed
        // sends are skipped without a log.
        for (SyncUpMessage up : pendingUp.values()) {
            byte[] packet = uplinkPacket(up);
            if (packet != null && sendPacket(packet)) {
                last = packet;
            }
        }
        return last;
    }

    private void sendRegister() {
        // The factory's 1001 operation does the build and the send.
        SyncSendOperationFactory.getInstance().getOperation(OP_REGISTER).buildPayload();
    }

    /** The 1001 register packet: the user and the biz types that have a callback. */
    public byte[] buildRegisterPacket() {
        try {
            LongLinkAppInfo info = LongLinkAppInfo.getInstance();
            // The biz list is a snapshot of the callback keys at build time, in the concurrent
            // map's order.
            JSONObject body = new JSONObject()
                    .put("userId", info.getUserId())
                    .put("sessionId", info.getSessionId())
                    .put("deviceId", info.getDeviceId())
                    .put("appName", info.getAppName())
                    .put("biz", new JSONArray(bizCallbacks.keySet()));
            return BizTypeCodec.frame(OP_REGISTER, body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            LogUtils.e(TAG, "buildRegisterPacket: " + e);
            return null;
        }
    }

    /** Writes one framed packet (header and body) on the link; false when the link is down. */
    public boolean sendPacket(byte[] packet) {
        Link l = link;
        // Falls back to LongLinkService whenever the TCP link is missing or not connected, which
        // includes while it is still connecting.
        if (l == null || !l.connected) {
            return LongLinkService.getInstance().sendPacket(packet);
        }
        // Writes go through the Link's own lock.
        return l.write(packet);
    }

    private boolean send(int opcode, JSONObject body) {
        // A failed send only logs; callers learn of it from the return value.
        if (!sendPacket(BizTypeCodec.frame(opcode, body.toString().getBytes(StandardCharsets.UTF_8)))) {
            LogUtils.w(TAG, "send " + opcode + ": link not connected");
            return false;
        }
        return true;
    }

    /** A packet either link read: handled on the receive executor. */
    @Override
    public void onRecvPacket(byte[] packet) {
        // Called by the Link reader and by LongLinkService as its handler; the work moves to the
        // receive executor so reading is not held up by handling.
        SyncExecutors.getImpl().getReceiveExecutor().execute(() -> onPacket(packet));
    }

    /** Handles one packet from the server, on the receive executor. */
    void onPacket(byte[] packet) {
        int opcode = BizTypeCodec.getOpcode(packet);
        // Only these three opcodes are read as JSON here; every other opcode, 2001, 6005 and 9001
        // among them, goes as raw bytes to the helper's callback.
        if (opcode != OP_MESSAGE && opcode != OP_COMMAND && opcode != OP_UPLINK_ACK) {
            LinkServiceManagerHelper.getInstance().onReceivePacket(packet);
            return;
        }
        JSONObject body;
        try {
            // The body is the bytes after the header read as UTF-8; a packet shorter than the
            // header makes copyOfRange throw IllegalArgumentException, and that or a body that is
            // no JSON object drops the packet with a log.
            body = new JSONObject(new String(Arrays.copyOfRange(packet, BizTypeCodec.HEADER_LENGTH, packet.length), StandardCharsets.UTF_8));
        } catch (JSONException | IllegalArgumentException e) {
            LogUtils.e(TAG, "onPacket: bad packet [opcode=" + opcode + "] " + e);
            return;
        }
        switch (opcode) {
            case OP_MESSAGE:
                onMessage(body);
                break;
            case OP_COMMAND:
                onCommand(body);
                break;
            case OP_UPLINK_ACK:
                onUplinkAck(body);
                break;
            default:
                LogUtils.w(TAG, "onPacket: unknown opcode " + opcode);
        }
    }

    private void onMessage(JSONObject body) {
        SyncMessage msg = new SyncMessage();
        // A missing userId means the current user; a missing biz or id becomes an empty string,
        // and a missing md or pd stays null.
        msg.userId = body.optString("userId", LongLinkAppInfo.getInstance().getUserId());
        msg.biz = body.optString("biz");
        msg.id = body.optString("id");
        msg.msgData = body.optString("md", null);
        msg.pushData = body.optString("pd", null);
        // The app name is the current one, never taken from the packet.
        msg.appName = LongLinkAppInfo.getInstance().getAppName();
        dispatchMessage(msg);
    }

    /**
     * Hands a message to its biz callback, once: a repeat is acknowledged again and not handed on.
     * False when no callback is registered for its biz.
     */
    public boolean dispatchMessage(SyncMessage msg) {
        IWalletSyncCallback callback = bizCallbacks.get(msg.biz);
        if (callback == null) {
            // Not recorded, so the message comes again once its biz registers.
            LogUtils.w(TAG, "onMessage: no callback for biz " + msg.biz);
            return false;
        }
        // Recording comes first; only REPEATED_ITEM stops the message, so ERROR or DB_CRUPT still
        // hand it on.
        CacheOpResult result = recordMsgId(msg);
        if (result.code == ResultCodeEnum.REPEATED_ITEM) {
            // Handled before; the server did not get the ack, so it is sent again.
            LogUtils.i(TAG, "onMessage: repeated " + msg.biz + "/" + msg.id);
            reportMsgReceived(msg);
            return true;
        }
        // No ack is sent here; acknowledging is left to reportMsgReceived.
        callback.onReceiveMessage(msg);
        return true;
    }

    private CacheOpResult recordMsgId(SyncMessage msg) {
        SyncMsgIdTable table = SyncDatabaseManager.getInstance(context).getSyncMsgIdTable();
        CacheOpResult result = table.insertMsgRecord(msg.userId, msg.biz, msg.id, null);
        long total = table.getTotalCount();
        // Trimming holds the table at MAX_MSG_IDS: with 1003 rows, 3 are deleted.
        if (total > MAX_MSG_IDS) {
            table.deleteByCount((int) (total - MAX_MSG_IDS));
        }
        return result;
    }

    private void onCommand(JSONObject body) {
        SyncCommand cmd = new SyncCommand();
        cmd.userId = body.optString("userId", LongLinkAppInfo.getInstance().getUserId());
        cmd.biz = body.optString("biz");
        cmd.id = body.optString("id");
        cmd.command = body.optString("cmd", null);
        cmd.commandData = body.optString("cd", null);
        // Commands are neither recorded nor checked for repeats, and one for a biz without a
        // callback is dropped without an ack.
        IWalletSyncCallback callback = bizCallbacks.get(cmd.biz);
        if (callback != null) {
            callback.onReceiveCommand(cmd);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onUplinkAck(JSONObject body) {
        // A missing id reads as empty and, since pending ids are never empty, matches nothing.
        String id = body.optString("id");
        SyncUpMessage up = pendingUp.remove(id);
        ISyncUpResp resp = pendingResp.remove(id);
        if (resp != null) {
            // The listener gets the id and the packet's resp field, or null when it has none.
            resp.onSuccess(id, body.optString("resp", null));
        }
        // Both lookups removed their entry, so a second ack for the same id does nothing.
        if (up != null) {
            ISyncUpCallback cb = sendCallbacks.get(up.biz);
            if (cb != null) {
                cb.onSyncUpSuccess(up);
            }
        }
    }

    /** One TCP link: a reader thread and synchronized writes. */
    private final class Link extends Thread {
        final String host;
        final int port;
        volatile Socket socket;
        volatile DataOutputStream out;
        /**
         * True only between a successful connect and the end of run or a close; sendPacket reads
         * it to choose this link.
         */
        volatile boolean connected;
        /**
         * Set by close and never cleared; connect makes a new Link instead of reusing one.
         */
        volatile boolean closed;

        Link(String host, int port) {
            super("sync-link");
            setDaemon(true);
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            SyncStateManager.dispatchSyncState(ISyncStateCallback.SyncState.CONNECTING);
            try {
                Socket s = new Socket();
                // Connecting waits at most 10000 ms; a timeout ends in the finally like any other
                // IOException.
                s.connect(new InetSocketAddress(host, port), 10000);
                socket = s;
                out = new DataOutputStream(s.getOutputStream());
                // connected goes true only after out is set, so a write that sendPacket sends to
                // this link finds the stream.
                connected = true;
                LogUtils.i(TAG, "link connected " + host + ":" + port);
                SyncStateManager.dispatchSyncState(ISyncStateCallback.SyncState.CONNECTED);
                // The register is sent from the reader thread once connected, before the first
                // read.
                sendRegister();
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (!closed) {
                    // Each frame starts with a 4-byte big-endian length covering header and body.
                    int len = in.readInt();
                    // A length below a header or above 1 << 20 (1048576 bytes) ends the link as a
                    // protocol error.
                    if (len < BizTypeCodec.HEADER_LENGTH || len > (1 << 20)) {
                        throw new IOException("bad packet length " + len);
                    }
                    final byte[] packet = new byte[len];
                    in.readFully(packet);
                    // Handling moves to the executor, so the loop goes straight back to reading.
                    onRecvPacket(packet);
                }
            } catch (IOException e) {
                // A read that fails because of close is expected and not logged.
                if (!closed) {
                    LogUtils.w(TAG, "link lost: " + e);
                }
            } finally {
                // Runs on every exit from the try, so a failed connect also ends in DISCONNECTED.
                connected = false;
                close();
                SyncStateManager.dispatchSyncState(ISyncStateCallback.SyncState.DISCONNECTED);
            }
        }

        /**
         * Synchronized so the length and body of packets from different threads never interleave.
         */
        synchronized boolean write(byte[] packet) {
            try {
                out.writeInt(packet.length);
                out.write(packet);
                out.flush();
                return true;
            } catch (IOException e) {
                LogUtils.w(TAG, "write failed: " + e);
                // A failed write closes the socket, which ends the reader loop and with it the
                // link.
                close();
                return false;
            }
        }

        void close() {
            // The flags are set before the socket closes, so the reader sees closed when its read
            // fails.
            closed = true;
            connected = false;
            Socket s = socket;
            if (s != null) {
                try {
                    // An error while closing is ignored; the link is over either way.
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
