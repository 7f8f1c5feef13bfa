/*
 * Mutable holder of sync request parameters with all fields public; the lists and boxed fields
 * start as null, so readers must check them before use.
 */
package com.alipay.mobile.rome.syncservice.model;

import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;

import java.util.List;

public final class SyncRequestParams {
    public String bizId;
    public String description;
    public List<String> keys;
    public String label = "";
    public String token;
    public int flags = 0;
    public boolean reset = false;
    public List<SyncUplinkMsgItem> uplinkItems = null;
    public List<MsgBatch> sessions = null;
    public String endpoint = null;
    public Boolean enabled = null;
    public Integer errorCode = null;
    public Integer retryCount = null;
    public int priority = 0;
}
