package com.alipay.dexaop;

/** What a chain recorded: the depth it reached, whether the real method ran and what it threw. */
public class InterceptResult {
    int interceptorDepth = -1;
    boolean invokerCalled;
    Throwable invokerException;

    public int getInterceptorDepth() {
        return interceptorDepth;
    }

    public boolean isInvokerCalled() {
        return invokerCalled;
    }

    public boolean isInvokerThrewException() {
        return invokerException != null;
    }

    public Throwable getInvokerException() {
        return invokerException;
    }
}
