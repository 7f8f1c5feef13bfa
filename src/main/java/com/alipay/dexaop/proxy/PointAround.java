package com.alipay.dexaop.proxy;

/** Code run before and after a proxied method, without changing the call. */
public interface PointAround<T> {
    void before(T instance, Object[] params);

    void after(T instance, Object result, Throwable throwable, Object[] params);
}
