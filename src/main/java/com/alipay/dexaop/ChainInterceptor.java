package com.alipay.dexaop;

/** An interceptor of a proxied method: it may act before and after chain.proceed(), or not proceed. */
public interface ChainInterceptor<I, R> {
    R intercept(Chain<I, R> chain);
}
