package com.alipay.mobile.rome.longlinkservice;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The sync service as the framework hands it out (getExtServiceByInterface).
 */
public abstract class LongLinkSyncService extends ExternalService implements ILongLinkSyncService {
}
