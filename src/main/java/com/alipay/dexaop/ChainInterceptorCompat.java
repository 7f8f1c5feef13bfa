/*
 * Adapts an old-style PointInterceptor to the chain interface. intercept gives the interceptor a
 * new Invoker that copies the real one's method name, parameter types, return type and key. When
 * the interceptor calls that invoker's invokeMethod, it proceeds the chain, so the rest of the
 * chain runs inside the interceptor's call.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.proxy.PointInterceptor;

/** Lets an old-style PointInterceptor sit in a chain: its invoker proceeds the chain. */
class ChainInterceptorCompat<I> implements ChainInterceptor<I, Object> {
    private final PointInterceptor<I> pointInterceptor;

    ChainInterceptorCompat(PointInterceptor<I> pointInterceptor) {
        this.pointInterceptor = pointInterceptor;
    }

    PointInterceptor<I> getPointInterceptor() {
        return pointInterceptor;
    }

    @Override
    public Object intercept(final Chain<I, Object> chain) {
        PointInterceptor.Invoker<I> real = chain.getInvoker();
        return pointInterceptor.onMethodInvoke(chain.getInstance(), new PointInterceptor.Invoker<I>(
                real.getProxyMethodName(), real.getParamTypes(), real.getReturnType(), real.getMethodKey()) {
            @Override
            public Object invokeMethod(I thisObject, Object... params) {
                // Parameters that the interceptor passes replace the chain's own, so the next
                // interceptor or the real method sees any values it changed.
                chain.params = params;
                return chain.proceed();
            }
        }, chain.getParams());
    }
}
