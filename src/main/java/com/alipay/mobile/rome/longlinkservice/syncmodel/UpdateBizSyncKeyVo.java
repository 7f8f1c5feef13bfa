package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * A new sync key for a biz and user.
 */
public class UpdateBizSyncKeyVo {
    public String bizType;
    public String userId;
    public String syncKey;
}
