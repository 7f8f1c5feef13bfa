/*
 * Writes a fixed-width table of the interceptors registered on each proxy method to a PrintWriter.
 * The constructor keeps the per-proxy lists and copies the global interceptors into an identity
 * set, so each row can be flagged "(global)" by reference. dumpAll prints one header and then
 * every proxy method, while dumpInterceptor prints a single method under its own header.
 * getInterceptorInstance unwraps adapter interceptors to the object whose class name is shown;
 * ErrorReporter also uses it.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.proxy.PointAroundInterceptor;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A util class to dump interceptors of proxy method
 */
class InterceptorDumper {

    /**
     * Held by reference, not copied, so rows reflect the lists as they are when a dump runs; the
     * global set, however, is fixed when the dumper is built.
     */
    private Map<String, CopyOnWriteArrayList<SortChainInterceptor<?, ?>>> interceptorsByProxy;
    private Set<SortChainInterceptor<?, ?>> globalInterceptors;

    public InterceptorDumper(Map<String, CopyOnWriteArrayList<SortChainInterceptor<?, ?>>> interceptorsByProxy, CopyOnWriteArrayList<SortChainInterceptor<?, ?>> globalInterceptors) {
        this.interceptorsByProxy = interceptorsByProxy;
        Set<SortChainInterceptor<?, ?>> globalSet;
        // An empty global list maps to the shared empty set, which avoids allocating an identity
        // map.
        if (globalInterceptors.isEmpty()) {
            globalSet = Collections.emptySet();
        } else {
            // identity set: interceptors are matched by reference
            globalSet = Collections.newSetFromMap(new IdentityHashMap<SortChainInterceptor<?, ?>, Boolean>());
            globalSet.addAll(globalInterceptors);
        }
        this.globalInterceptors = globalSet;
    }


    private void dumpProxyInterceptors(String proxyMethod, PrintWriter writer, boolean printHead) {
        CopyOnWriteArrayList<SortChainInterceptor<?, ?>> interceptors = interceptorsByProxy.get(proxyMethod);
        writer.println("# IP: " + proxyMethod);
        if (interceptors == null || interceptors.isEmpty()) {
            writer.println("No registered interceptor");
            return;
        }
        if (printHead) {
            printHeader(writer);
        }
        for (int i = 0, len = interceptors.size(); i < len; i++) {
            SortChainInterceptor<?, ?> interceptor = interceptors.get(i);
            int priority = interceptor.getPriority();
            short shortPriority = InternalPriority.getPriority(priority);
            InternalCategory category = InternalPriority.getCategory(priority);
            boolean global = globalInterceptors.contains(interceptor);
            Object interceptorInstance = getInterceptorInstance(interceptor);

            // Row layout: index, category name or "Unknown" when the priority maps to no category,
            // the short priority, the full packed priority in hex, and the unwrapped class name
            // with an optional (global) suffix.
            writer.printf(Locale.US, "%2d %20s %10d %16s %s%s", i, category != null ? category.name() : "Unknown", shortPriority, "0x" + Integer.toHexString(priority), (interceptorInstance != null ? interceptorInstance : interceptor).getClass().getName(), global ? "(global)" : "");
            writer.println();
        }
    }

    static Object getInterceptorInstance(SortChainInterceptor<?, ?> interceptor) {
        Object instance = interceptor.getChainInterceptor();
        // Unwraps one level: a PointAroundInterceptor yields its point-around object and a
        // ChainInterceptorCompat yields its point interceptor. Any other value, null included, is
        // returned unchanged.
        if (instance instanceof PointAroundInterceptor) {
            instance = ((PointAroundInterceptor) instance).getPointAround();
        } else if (instance instanceof ChainInterceptorCompat) {
            instance = ((ChainInterceptorCompat) instance).getPointInterceptor();
        }
        return instance;
    }

    void dumpAll(PrintWriter writer) {
        Set<String> proxyMethods = interceptorsByProxy.keySet();
        // The count includes keys whose list is empty; those print "No registered interceptor".
        writer.println("IP count: " + proxyMethods.size());
        printHeader(writer);
        for (String proxyMethod : proxyMethods) {
            dumpProxyInterceptors(proxyMethod, writer, false);
        }
    }

    void dumpInterceptor(String proxyMethod, PrintWriter writer) {
        // A null method name or writer makes this a no-op.
        if (proxyMethod != null && writer != null) {
            dumpProxyInterceptors(proxyMethod, writer, true);
        }
    }


    void printHeader(PrintWriter writer) {
        writer.printf("%2s %20s %10s %16s %s", "#", "Category", "Priority", "InternalPriority", "Name");
        writer.println();
    }
}
