package com.alipay.dexaop;

import androidx.annotation.NonNull;

import com.alipay.dexaop.proxy.PointInterceptor;

import java.util.List;
import java.util.ListIterator;

/**
 * A chain that passes an intercepted method invocation through its {@link ChainInterceptor}s
 * in order, and finally calls the invoker of the real method.
 */
public class InterceptorChain<I, R> extends Chain<I, R> {
    private final String proxyMethod;
    /**
     * This is a single cursor shared by the whole chain. Each proceed() call consumes one
     * interceptor, so one chain instance serves one pass through the list.
     */
    private final ListIterator interceptorIterator;

    /**
     * @param proxyMethod ID of proxy method for this chain
     * @param instance    context object of the intercepted method invocation
     * @param params      parameters of the method
     * @param invoker     invoke the real intercepted method.
     */
    public InterceptorChain(String proxyMethod, I instance, Object[] params, PointInterceptor.Invoker<I> invoker, List<ChainInterceptor<I, R>> interceptors, @NonNull ChainContext chainContext) {
        super(params, invoker, instance, chainContext);
        this.proxyMethod = proxyMethod;
        interceptorIterator = interceptors.listIterator();
    }

    /**
     * Dispatches the method invocation to the next interceptors.
     */
    @Override
    public R proceed() {
        InterceptResult result = mChainContext.mInterceptResult;
        // Set before dispatch. The value is the index of the interceptor about to run, or the list
        // size when the invoker runs; ErrorReporter reads it after the invocation.
        result.interceptorDepth = interceptorIterator.nextIndex();
        if (interceptorIterator.hasNext()) {
            return (R) ((ChainInterceptor) interceptorIterator.next()).intercept(this);
        }

        // Marked before invoking, so it stays true even when the invoker throws.
        result.invokerCalled = true;
        try {
            return (R) invoker.invokeMethod(instance, params);
        } catch (Throwable throwable) {
            // The exact object is kept so ErrorReporter can match it by reference. It is rethrown
            // unchanged.
            result.invokerException = throwable;
            throw throwable;
        }
    }

    @Override
    public String proxyMethodName() {
        return proxyMethod;
    }
}
