/*
 * Holds one page of sync message models with its page size and timestamp; valid is computed once
 * in the constructor and is not recomputed if pageSize or timestamp are reassigned later.
 */
package com.alipay.mobile.rome.syncservice.model;

import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;

import java.util.List;

public final class MsgBatch {
    public final List<SyncMsgDbModel> messages;
    public Integer pageSize;
    public Long timestamp;
    public boolean valid = false;
    public String bizTag = null;
    public boolean hasMore = false;
    public String cursor = "";

    public MsgBatch(Integer pageSize, Long timestamp, List<SyncMsgDbModel> messages) {
        this.pageSize = pageSize;
        this.timestamp = timestamp;
        this.messages = messages;
        // Both values must be present and strictly positive: pageSize 20 with timestamp 0 gives
        // valid false, as does a null pageSize.
        if (pageSize != null && timestamp != null && pageSize.intValue() > 0 && timestamp.longValue() > 0) {
            this.valid = true;
        } else {
            this.valid = false;
        }
    }
}
