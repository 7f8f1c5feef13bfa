package com.alipay.mobile.rome.syncservice.up;

import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

/**
 * An uplink message handed to the send thread with how its sender is told.
 */
final class SyncUpInfoWrapper {
    final SyncUpMessage syncUpMessage;
    final SyncUplinkCallbackType callbackType;
    final ISyncUpResp<?> syncUpResp;

    SyncUpInfoWrapper(SyncUpMessage syncUpMessage, SyncUplinkCallbackType callbackType, ISyncUpResp<?> syncUpResp) {
        this.syncUpMessage = syncUpMessage;
        this.callbackType = callbackType;
        this.syncUpResp = syncUpResp;
    }
}
