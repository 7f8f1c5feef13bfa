package com.alipay.mobile.rome.longlinkservice;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** The long-link sync service: bizs register for pushed messages and acknowledge them. */
public abstract class LongLinkSyncService extends ExternalService {
    public abstract void registerBiz(String bizType);

    public abstract void registerBizCallback(String bizType, ISyncCallback callback);

    public abstract void reportMsgReceived(String userId, String bizType, String msgId);
}
