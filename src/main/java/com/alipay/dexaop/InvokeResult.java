package com.alipay.dexaop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Result of intercepted method invocation
 */
public class InvokeResult {

    /**
     * Exception thrown by main method. Could be null.
     */
    Throwable mThrowable;
    /**
     * Return value of main method. Could be null if main throws exception.
     */
    Object mReturnValue;
    /**
     * blocked interceptor which did not call {@code chain -> intercept}.
     * Could be null if all interceptors call {@code chain -> intercept} or main method called
     * without any interceptor attached.
     */
    String mBlockedInterceptor;

    /**
     * Invoker state is read from the shared intercept result, so it reflects what the chain
     * recorded during the call.
     */
    private final InterceptResult interceptResult;

    InvokeResult(@NonNull InterceptResult interceptResult) {
        this.interceptResult = interceptResult;
    }

    /**
     * @return name of that interceptor which did not call {@link Chain#proceed()}
     */
    @Nullable
    public String getBlockedBy() {
        return mBlockedInterceptor;
    }

    /**
     * This is only the exception thrown by the real method. getThrowable() may also hold one
     * thrown by an interceptor.
     */
    @Nullable
    public Throwable getInvokerException() {
        return interceptResult.getInvokerException();
    }

    @Nullable
    public Object getReturnValue() {
        if (mReturnValue != null) {
            return mReturnValue;
        }
        return null;
    }

    @Nullable
    public Throwable getThrowable() {
        return mThrowable;
    }

    public boolean isInvokerCalled() {
        return interceptResult.isInvokerCalled();
    }

    public boolean isInvokerThrewException() {
        return interceptResult.isInvokerThrewException();
    }

    /**
     * Rethrows only RuntimeException and Error. A checked exception or null returns normally, so
     * the caller must still inspect getThrowable().
     */
    public void rethrowUncheckException() {
        if (mThrowable instanceof RuntimeException) {
            throw (RuntimeException) mThrowable;
        } else if (mThrowable instanceof Error) {
            throw (Error) mThrowable;
        }
    }

}
