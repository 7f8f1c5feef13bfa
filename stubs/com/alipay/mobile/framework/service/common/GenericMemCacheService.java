// Stand-in for the mPaaS framework: the in-memory cache service.
package com.alipay.mobile.framework.service.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Owner and group are ignored, so all entries share one key space.
 */
public class GenericMemCacheService {
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public Object get(String owner, String key) {
        return cache.get(key);
    }

    public void put(String owner, String group, String key, Object value) {
        cache.put(key, value);
    }

    public Object remove(String key) {
        return cache.remove(key);
    }
}
