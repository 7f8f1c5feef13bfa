// Stand-in for the mPaaS sync (MSS) adapter: keeps the user and the registered business callbacks;
// no long link is opened, so messages reach a callback only through deliver() (used by a sync
// stand-in or a test). Foreground/background and receipts are logged.
package com.mpaas.mss.adapter.api;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPSync {
    private static final String TAG = "MPSync";
    private static final Map<String, ISyncCallback> CALLBACKS = new ConcurrentHashMap<>();
    private static volatile String userId;
    private static volatile boolean initialized;

    public static void initialize(Context context) { initialized = true; }

    public static void updateUserInfo(String user) { userId = user; }

    public static void clearUserInfo() { userId = null; }

    public static void registerBiz(String biz, ISyncCallback callback) { CALLBACKS.put(biz, callback); }

    /** Hands a message to the callback registered for its biz; false when none is registered. */
    public static boolean deliver(SyncMessage message) {
        ISyncCallback cb = initialized ? CALLBACKS.get(message.biz) : null;
        if (cb == null) return false;
        cb.onReceiveMessage(message);
        return true;
    }

    public static void reportMsgReceived(SyncMessage message) { Log.d(TAG, "received " + message.biz + " " + message.id); }

    public static void appToForeground() { Log.d(TAG, "foreground"); }

    public static void appToBackground() { Log.d(TAG, "background"); }
}
