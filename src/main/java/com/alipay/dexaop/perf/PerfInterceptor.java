/*
 * Base for interceptors. Each interceptN passes its arguments unchanged to the matching
 * chain.proceedN and returns that result, so any arity a subclass leaves alone is a plain
 * pass-through.
 */
package com.alipay.dexaop.perf;

public abstract class PerfInterceptor {
    public PerfInterceptor() {
    }

    public Object intercept0(PerfChain chain, Object a0, int expectCount) {
        return chain.proceed0(a0, expectCount);
    }

    public Object intercept1(PerfChain chain, Object a0, Object a1, int expectCount) {
        return chain.proceed1(a0, a1, expectCount);
    }

    public Object intercept2(PerfChain chain, Object a0, Object a1, Object a2, int expectCount) {
        return chain.proceed2(a0, a1, a2, expectCount);
    }

    public Object intercept3(PerfChain chain, Object a0, Object a1, Object a2, Object a3, int expectCount) {
        return chain.proceed3(a0, a1, a2, a3, expectCount);
    }

    public Object intercept4(PerfChain chain, Object a0, Object a1, Object a2, Object a3, Object a4, int expectCount) {
        return chain.proceed4(a0, a1, a2, a3, a4, expectCount);
    }
}
