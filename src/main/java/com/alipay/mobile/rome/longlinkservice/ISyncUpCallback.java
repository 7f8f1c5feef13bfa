package com.alipay.mobile.rome.longlinkservice;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

/**
 * Told whether an uplink message reached the sync server.
 */
public interface ISyncUpCallback {
    void onSyncUpSuccess(SyncUpMessage syncUpMessage);

    void onSyncUpFail(SyncUpMessage syncUpMessage, String errorCode);
}
