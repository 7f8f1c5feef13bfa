// Stand-in for the mPaaS kernel: the registry of app-supplied proxies (implementations of SDK
// interfaces). Nothing is registered unless the app calls setProxy.
package com.mpaas.kernel.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPProxy {
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    public static <T> void setProxy(Class<T> type, T proxy) {
        PROXIES.put(type, proxy);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type, boolean allowNull) {
        return (T) PROXIES.get(type);
    }
}
