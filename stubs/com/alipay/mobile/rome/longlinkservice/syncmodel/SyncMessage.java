// Stand-in for the mPaaS sync message (fields read by the app).
package com.alipay.mobile.rome.longlinkservice.syncmodel;

public class SyncMessage {
    public String userId;
    public String biz;
    public String msgData;
    public String id;
}
