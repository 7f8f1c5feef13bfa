package com.alipay.mobile.rome.syncservice.sync.model;

import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkCallbackType;

/**
 * One uplink message waiting in the upstream cache: its row id, the message, how its sender is
 * told, and the response callback when one is waited for.
 */
public final class SyncUplinkMsgItem {
    public long tableId;
    public SyncUpMessage message;
    public SyncUplinkCallbackType callbackType = SyncUplinkCallbackType.TYPE_NONE;
    public boolean needResponse;
    public ISyncUpResp<?> syncUpResp;
    public int retries;
}
