package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * A message the app sends up the sync link for a biz.
 */
public class SyncUpMessage {
    public String appName;
    public String biz;
    public String msgData;
    public String msgId;
    public long expireTime;
}
