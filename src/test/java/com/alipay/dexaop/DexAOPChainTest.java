/*
 * Registers chain interceptors at named points through DexAOPCenter and checks how they wrap a
 * real StringBuilder.append call, and what happens when one returns without proceeding. Each
 * interceptor and the invoker append to the shared trace list, so the list records every entry,
 * the real call and every exit in sequence. The two tests use different point ids, so their
 * registrations never meet. The second test also installs a static listener on ErrorReporter to
 * capture the report raised for the blocked call, and clears it at the end.
 */
package com.alipay.dexaop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.dexaop.proxy.PointInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Interceptors registered at a point run around the real method, in category and priority order. */
@RunWith(RobolectricTestRunner.class)
public class DexAOPChainTest {
    /**
     * Shared by invoker() and named(); JUnit builds a new instance for each test, so each test
     * starts with an empty trace.
     */
    private final List<String> trace = new ArrayList<>();

    /**
     * The invoker names append(String) on StringBuilder by method name, parameter types and return
     * type; invokeMethod logs "real" and performs the actual append with the first argument.
     */
    private PointInterceptor.Invoker<StringBuilder> invoker() {
        return new PointInterceptor.Invoker<StringBuilder>("append", new String[]{"java.lang.String"}, "java.lang.StringBuilder") {
            @Override
            public Object invokeMethod(StringBuilder sb, Object... params) {
                trace.add("real");
                return sb.append(params[0]);
            }
        };
    }

    /**
     * An around-interceptor that logs name> before proceeding down the chain and <name after it
     * returns, passing the inner result back unchanged.
     */
    private ChainInterceptor<StringBuilder, Object> named(final String name) {
        return chain -> {
            trace.add(name + ">");
            Object r = chain.proceed();
            trace.add("<" + name);
            return r;
        };
    }

    @Test
    public void interceptorsRunInOrderAroundTheRealMethod() {
        String pid = "point.order";
        // Traced from the expected trace: the Outer interceptor wraps both Inner ones, and among
        // Inner the priority 50 one runs outside the priority 5 one, whatever the registration
        // order.
        DexAOPCenter.registerPointInterceptor(pid, named("innerLow"), InterceptorCategory.Inner, (short) 5);
        DexAOPCenter.registerPointInterceptor(pid, named("outer"), InterceptorCategory.Outer, (short) -5);
        DexAOPCenter.registerPointInterceptor(pid, named("innerHigh"), InterceptorCategory.Inner, (short) 50);
        StringBuilder sb = new StringBuilder("a");
        // With receiver "a" and argument "b" the real append yields "ab", which must come back
        // through every layer untouched.
        Object r = DexAOPCenter.processInvoke(pid, sb, invoker(), new Object[]{"b"});
        assertEquals("ab", r.toString());
        assertEquals(List.of("outer>", "innerHigh>", "innerLow>", "real", "<innerLow", "<innerHigh", "<outer"), trace);
    }

    @Test
    public void blockingInterceptorIsReportedAndRealMethodSkipped() {
        String pid = "point.block";
        List<String> reports = new ArrayList<>();
        ErrorReporter.setInterceptorInterceptListener((proxyMethod, problem, operator, t, extra) ->
                reports.add(proxyMethod + ":" + problem + ":" + extra.get(ErrorReporter.InterceptorInterceptListener.EXTRA_CATEGORY)));
        // Returns without calling proceed, so neither the real method nor any inner link runs.
        ChainInterceptor<StringBuilder, Object> blocker = chain -> "blocked";
        DexAOPCenter.registerPointInterceptor(pid, blocker, InterceptorCategory.Inner, (short) 3);
        // The InvokeResult records whether the invoker ran and the class name of the interceptor
        // that stopped it.
        InvokeResult result = InterceptorCenter.invoke(pid, new StringBuilder(), invoker(), "x");
        assertFalse(result.isInvokerCalled());
        assertEquals(blocker.getClass().getName(), result.getBlockedBy());
        // The listener receives the point id, the SHOULD_NOT_INTERCEPT problem and the blocker's
        // category name from the extras map.
        assertEquals(List.of(pid + ":" + ErrorReporter.InterceptorInterceptListener.SHOULD_NOT_INTERCEPT + ":Inner"), reports);
        assertTrue(trace.isEmpty());

        // With the blocker removed the point has no interceptors left, so the real method runs
        // again.
        DexAOPCenter.unregisterPointInterceptor(pid, blocker);
        assertTrue(InterceptorCenter.invoke(pid, new StringBuilder(), invoker(), "x").isInvokerCalled());
        // The listener is static, so clearing it keeps later tests from reporting into this test's
        // list.
        ErrorReporter.setInterceptorInterceptListener(null);
    }
}
