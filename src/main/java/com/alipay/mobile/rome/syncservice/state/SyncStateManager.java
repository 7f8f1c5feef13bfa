/*
 * Holds the last long-link sync state in a static field and passes each new state to the
 * registered callbacks. Registration ignores null, and the state reads as CONNECTING until the
 * first dispatch.
 */
package com.alipay.mobile.rome.syncservice.state;

import com.alipay.mobile.rome.longlinkservice.ISyncStateCallback;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * 长链连接状态
 */
public final class SyncStateManager {

	/**
	 * Used as a set: registering an equal callback again keeps a single entry. The map may be
	 * changed while it is being iterated.
	 */
	private static final Map<ISyncStateCallback, ISyncStateCallback> callbacks = new ConcurrentHashMap<ISyncStateCallback, ISyncStateCallback>();

	/**
	 * Last dispatched state, starting as CONNECTING.
	 */
	private static ISyncStateCallback.SyncState syncState = ISyncStateCallback.SyncState.CONNECTING;

	 /**
     * 注册长链接状态监听
     * 
     * @param callback
     */
    public static void registerCallback(ISyncStateCallback callback) {
        
        if (callback == null) {
            LogUtils.e("SyncStateManager", "registerSyncStateCallback: [ callback null ]");
            return;
        }
        callbacks.put(callback, callback);
        LogUtils.d("SyncStateManager", "registerSyncStateCallback: [ size=" + callbacks.size() + "]");
    }
    
    /**
     * 反注册长链连接状态监听
     * 
     * @param callback
     */
    public static void unregisterCallback(ISyncStateCallback callback) {
        
        if (callback == null) {
            LogUtils.e("SyncStateManager", "unregisterSyncStateCallback: [ callback null ]");
            return;
        }
        callbacks.remove(callback);
        LogUtils.d("SyncStateManager", "unregisterSyncStateCallback: [ size=" + callbacks.size() + "]");
    }

    public static void dispatchSyncState(final ISyncStateCallback.SyncState syncState) {
        
        LogUtils.d("SyncStateManager", "onSyncState: [ syncState=" + syncState + "]");
        // The state is stored before callbacks run, so a callback that calls getSyncState sees the
        // new value.
        SyncStateManager.syncState = syncState;
        // Iteration over the concurrent map is weakly consistent: a callback added or removed
        // during a dispatch may or may not be called.
        for (ISyncStateCallback callback : callbacks.keySet()) {
            // Callbacks run on the dispatching thread one after another; an exception from one
            // stops the rest.
            callback.onSyncState(syncState);
        }
    }

    /**
     * 获取最近一次的同步状态
     * 
     * @return
     */
    public static ISyncStateCallback.SyncState getSyncState() {
        return syncState;
    }
	
}
