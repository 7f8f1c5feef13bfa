// Stand-in for the mPaaS cache SDK: the security disk cache (its own folder).
package com.alipay.mobile.common.cache.disk.lru;

import com.alipay.mobile.common.cache.disk.DiskCache;

public class SecurityLruDiskCache extends DiskCache {
    private static final SecurityLruDiskCache INSTANCE = new SecurityLruDiskCache();

    private SecurityLruDiskCache() {
        super("security_lru");
    }

    public static SecurityLruDiskCache getInstance() {
        return INSTANCE;
    }
}
