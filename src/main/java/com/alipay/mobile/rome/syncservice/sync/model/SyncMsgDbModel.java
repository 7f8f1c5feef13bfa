package com.alipay.mobile.rome.syncservice.sync.model;

/**
 * One downstream sync message as it is parsed, stored and dispatched: its row id, owner (user and
 * app), biz, sync key (sKey), flags (pf), data (md), has-more flag (hm) and topic, and whether it
 * is to be handed to the biz.
 */
public final class SyncMsgDbModel {
    public long id;
    public String userId;
    public String appName;
    public String biz;
    public String sKey;
    public String pf;
    public String md;
    public String hm;
    public String topicId;
    public boolean needDispatch;

    @Override
    public String toString() {
        return "SyncMsgDbModel{" + appName + "/" + biz + ", user=" + userId + ", sKey=" + sKey + ", pf=" + pf
                + ", md=" + (md == null ? "null" : md.length() + " chars") + ", dispatch=" + needDispatch + "}";
    }
}
