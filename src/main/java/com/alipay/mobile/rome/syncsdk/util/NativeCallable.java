package com.alipay.mobile.rome.syncsdk.util;

import java.util.concurrent.Callable;

/**
 * A call into the native sync side that returns a value; what execute() throws goes to the caller.
 */
public abstract class NativeCallable<T> implements Callable<T> {

    protected abstract T execute();

    @Override
    public final T call() {
        return execute();
    }
}
