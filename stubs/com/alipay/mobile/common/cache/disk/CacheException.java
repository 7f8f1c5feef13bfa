// Stand-in for the mPaaS cache SDK: a disk cache failure.
package com.alipay.mobile.common.cache.disk;

public class CacheException extends Exception {
    public CacheException(String msg) {
        super(msg);
    }
}
