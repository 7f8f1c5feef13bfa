package com.alipay.mobile.rome.longlinkservice.syncmodel;

/** One message pushed to a biz: msgData is a JSON array of {"pl": payload} items. */
public class SyncMessage {
    public String userId;
    public String biz;
    public String id;
    public String msgData;
    public String pushData;

    @Override
    public String toString() {
        return "SyncMessage{userId=" + userId + ", biz=" + biz + ", id=" + id + ", msgData=" + msgData + "}";
    }
}
