/*
 * Adapts a PointAround before/after pair to a chain interceptor. before gets the instance and
 * params, then the chain proceeds, and after always runs with the result or the thrown exception.
 */
package com.alipay.dexaop.proxy;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;

public class PointAroundInterceptor<InstanceType> implements ChainInterceptor<InstanceType, Object> {
    private final PointAround<InstanceType> pointAround;

    public PointAroundInterceptor(PointAround<InstanceType> pointAround) {
        this.pointAround = pointAround;
    }

    public PointAround<InstanceType> getPointAround() {
        return pointAround;
    }

    @Override
    public Object intercept(Chain<InstanceType, Object> chain) {
        Object result = null;
        // Captured so the finally block can tell after whether the call failed; in that case
        // result stays null, including when before itself throws.
        Throwable throwable = null;
        try {
            // 方法执行前处理
            pointAround.before(chain.getInstance(), chain.getParams());
            // 执行被调用方法
            result = chain.proceed();
        } catch (Throwable e) {
            throwable = e;
            // Rethrown unchanged after it is recorded; if after throws in the finally block, that
            // exception replaces this one.
            throw e;
        } finally {
            // 方法执行完处理
            pointAround.after(chain.getInstance(), result, throwable, chain.getParams());
        }
        return result;
    }
}
