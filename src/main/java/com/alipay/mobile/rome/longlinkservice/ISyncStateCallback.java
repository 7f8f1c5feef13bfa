package com.alipay.mobile.rome.longlinkservice;

/**
 * Told when the sync link's state changes.
 */
public interface ISyncStateCallback {
    enum SyncState {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    void onSyncState(SyncState syncState);
}
