package com.alipay.dexaop;

import com.alipay.dexaop.proxy.PointInterceptor;

/** Public entry for a manual interception: runs the point's chain and returns what happened. */
public final class InterceptorCenter {
    private InterceptorCenter() {
    }

    public static <T> InvokeResult invoke(String pid, T object, PointInterceptor.Invoker<T> invoker, Object... args) {
        return DexAOPCenter.processInvokeManual(pid, object, invoker, args);
    }
}
