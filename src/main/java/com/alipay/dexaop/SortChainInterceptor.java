/*
 * Wraps a chain interceptor with an integer priority so that sorting orders interceptors from
 * highest to lowest priority, while each intercept call is forwarded unchanged to the wrapped
 * delegate.
 */
package com.alipay.dexaop;

import androidx.annotation.NonNull;

class SortChainInterceptor<I, R> implements ChainInterceptor<I, R>, Comparable<SortChainInterceptor<I, R>> {
    private final ChainInterceptor delegate;
    private final int priority;
    private final boolean checkPriority;

    public SortChainInterceptor(ChainInterceptor<I, R> interceptor, int priority) {
        this(interceptor, priority, false);
    }

    public SortChainInterceptor(ChainInterceptor<I, R> interceptor, int priority, boolean checkPriority) {
        this.delegate = interceptor;
        this.priority = priority;
        this.checkPriority = checkPriority;
    }

    @Override
    public int compareTo(@NonNull SortChainInterceptor chainInterceptor) {
        // The negated comparison gives descending order: priority 10 against 5 yields -1, so 10
        // sorts first; equal priorities give 0.
        return -Integer.compare(this.priority, chainInterceptor.priority);
    }

    @Override
    public R intercept(Chain<I, R> chain) {
        return (R) delegate.intercept(chain);
    }

    int getPriority() {
        return priority;
    }

    ChainInterceptor<I, R> getChainInterceptor() {
        return delegate;
    }

    boolean isCheckPriority() {
        return this.checkPriority;
    }

    /**
     * Compares by identity, so a distinct but equal interceptor does not match.
     */
    boolean match(ChainInterceptor interceptor) {
        return delegate == interceptor;
    }
}
