// Stand-in for the mPaaS kernel: the registry of app-supplied proxies (implementations of SDK
// interfaces). Without one set by the app, the interface's @DefaultImpl class is created once.
package com.mpaas.kernel.common;

import com.mpaas.kernel.api.annotation.DefaultImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPProxy {
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    public static <T> void setProxy(Class<T> type, T proxy) {
        PROXIES.put(type, proxy);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type, boolean allowNull) {
        Object proxy = PROXIES.get(type);
        DefaultImpl def = type.getAnnotation(DefaultImpl.class);
        if (proxy == null && def != null) {
            try {
                proxy = Class.forName(def.value()).newInstance();
                Object prev = PROXIES.putIfAbsent(type, proxy);
                proxy = prev != null ? prev : proxy;
            } catch (Exception e) {
                if (!allowNull) {
                    throw new IllegalStateException("no proxy for " + type.getName(), e);
                }
            }
        }
        return (T) proxy;
    }

    public static <T> T get(Class<T> type) {
        return get(type, false);
    }
}
