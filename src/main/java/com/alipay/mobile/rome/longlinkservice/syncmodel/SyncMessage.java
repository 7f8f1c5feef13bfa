package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * One message the sync link delivers to a biz callback.
 */
public class SyncMessage {
    public String userId;
    public String biz;
    public String id;
    /** The payload, as the server sent it (usually a JSON array of records). */
    public String msgData;
    public String pushData;
    public String appName;

    @Override
    public String toString() {
        return "SyncMessage{userId=" + userId + ", biz=" + biz + ", id=" + id + ", msgData=" + msgData + "}";
    }
}
