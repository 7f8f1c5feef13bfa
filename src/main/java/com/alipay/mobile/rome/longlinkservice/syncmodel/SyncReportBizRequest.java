package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * A biz's report of its sync position.
 */
public class SyncReportBizRequest {
    public String userId;
    public String bizType;
    public String syncKey;
    public Long timestamp;
}
