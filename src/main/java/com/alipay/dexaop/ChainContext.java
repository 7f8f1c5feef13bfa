package com.alipay.dexaop;

import com.alipay.dexaop.utils.StackTraceHolder;

/** State of one intercepted call shared by its chain: the caller's stack and what the chain did. */
public class ChainContext {
    final InterceptResult mInterceptResult = new InterceptResult();
    private final StackTraceHolder stackTraceHolder;

    public ChainContext(StackTraceHolder stackTraceHolder) {
        this.stackTraceHolder = stackTraceHolder;
    }

    public InterceptResult getInterceptResult() {
        return mInterceptResult;
    }

    public StackTraceHolder getStackTraceHolder() {
        return stackTraceHolder;
    }
}
