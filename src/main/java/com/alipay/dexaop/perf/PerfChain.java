/*
 * Contract for a proxy chain. proceedN continues the call with the proxy receiver plus N method
 * arguments. The other methods describe the proxied method and name its registry point.
 */
package com.alipay.dexaop.perf;

public interface PerfChain {
    int BEGIN_INDEX = -1;

    Object proceed0(Object a0, int expectCount);

    Object proceed1(Object a0, Object a1, int expectCount);

    Object proceed2(Object a0, Object a1, Object a2, int expectCount);

    Object proceed3(Object a0, Object a1, Object a2, Object a3, int expectCount);

    Object proceed4(Object a0, Object a1, Object a2, Object a3, Object a4, int expectCount);

    String[] paramTypes();

    String returnType();

    String proxyMethodName();
}
