// Stand-in for the mPaaS framework: the disk cache service.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.cache.disk.DiskCache;

public class DiskCacheService extends DiskCache {
    public DiskCacheService() {
        super("diskcache");
    }
}
