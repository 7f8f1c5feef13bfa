package com.alipay.dexaop;

import androidx.annotation.NonNull;

import com.alipay.dexaop.proxy.PointInterceptor;

/**
 * One pass of an intercepted call through its interceptors; proceed() hands the call on to the
 * next interceptor, and after the last one to the invoker of the real method.
 */
public abstract class Chain<I, R> {
    protected Object[] params;
    protected final PointInterceptor.Invoker<I> invoker;
    protected final I instance;
    protected final ChainContext mChainContext;

    protected Chain(Object[] params, PointInterceptor.Invoker<I> invoker, I instance, @NonNull ChainContext chainContext) {
        this.params = params;
        this.invoker = invoker;
        this.instance = instance;
        this.mChainContext = chainContext;
    }

    public abstract R proceed();

    public abstract String proxyMethodName();

    public I getInstance() {
        return instance;
    }

    public Object[] getParams() {
        return params;
    }

    public PointInterceptor.Invoker<I> getInvoker() {
        return invoker;
    }

    public ChainContext getChainContext() {
        return mChainContext;
    }
}
