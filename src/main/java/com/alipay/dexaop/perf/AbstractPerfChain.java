/*
 * Base for proxy chains. On construction each chain asks PerfPointsRegistry for the interceptor
 * list of the point named by proxyMethodName(), then joins a static list of all chains. A global
 * switch flips every listed chain between its built list and an empty one, and chains built later
 * start in the current switch state. Every default proceedN throws ParamSizeErrorException, so
 * only an arity a subclass overrides can succeed.
 */
package com.alipay.dexaop.perf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPerfChain implements PerfChain {
    /**
     * Every constructed chain. Its monitor also guards writes and reads of globalEnabled.
     */
    private static final List allChains = new ArrayList();
    private static boolean globalEnabled = true;
    protected String[] PARAM_EMPTY = new String[]{};
    protected List<PerfInterceptor> interceptors;
    /**
     * interceptors points at this initializer list only until initInterceptors swaps in a fresh
     * one.
     */
    private List defaultInterceptors = new ArrayList();

    protected AbstractPerfChain() {
        this.interceptors = defaultInterceptors;
        initInterceptors();
        synchronized (allChains) {
            // The chain is added only after its lists are built, so the global toggle never
            // reaches a chain whose lists are unset.
            allChains.add(this);
        }
    }

    /**
     * Applies the value to each listed chain, then stores it so chains built afterwards start the
     * same way.
     */
    static void setAllPerfChainEnable(boolean enable) {
        synchronized (allChains) {
            for (Iterator iterator = allChains.iterator(); iterator.hasNext(); ) {
                AbstractPerfChain item = (AbstractPerfChain) iterator.next();
                item.setInterceptorsEnable(enable);
            }
            globalEnabled = enable;
        }
    }

    @Override
    public Object proceed0(Object proxy, int expectCount) {
        // Each default proceedN throws, so the following return is never reached.
        throwParamSizeErrorException(0);
        return null;
    }

    @Override
    public Object proceed1(Object proxy, Object a0, int expectCount) {
        throwParamSizeErrorException(1);
        return null;
    }

    @Override
    public Object proceed2(Object proxy, Object a0, Object a1, int expectCount) {
        throwParamSizeErrorException(2);
        return null;
    }

    @Override
    public Object proceed3(Object proxy, Object a0, Object a1, Object a2, int expectCount) {
        throwParamSizeErrorException(3);
        return null;
    }

    @Override
    public Object proceed4(Object proxy, Object a0, Object a1, Object a2, Object a3, int expectCount) {
        throwParamSizeErrorException(4);
        return null;
    }

    protected int expectParamSize() {
        return this.paramTypes().length;
    }

    void initInterceptors() {
        // A new list is built rather than clearing the old one, so a list already read from
        // interceptors stays unchanged during a rebuild.
        this.defaultInterceptors = new ArrayList();
        PerfPointsRegistry.initInterceptors(this, this.proxyMethodName(), this.defaultInterceptors);
        synchronized (allChains) {
            // Re-applies the current global switch. When enabled, this also points interceptors at
            // the new list. When disabled, the new list sits unused until the switch is turned on.
            this.setInterceptorsEnable(globalEnabled);
        }
    }

    boolean isInterceptorsEnable() {
        synchronized (this) {
            // This relies on Collections.emptyList() returning the shared EMPTY_LIST instance,
            // which is what setInterceptorsEnable(false) stores.
            return this.interceptors != Collections.EMPTY_LIST;
        }
    }

    synchronized void setInterceptorsEnable(boolean enable) {
        if (enable) {
            this.interceptors = this.defaultInterceptors;
        } else {
            this.interceptors = Collections.emptyList();
        }

    }

    protected void throwParamSizeErrorException(int actualSize) {
        // Example: if paramTypes() has two entries and proceed1 is called, the message reads
        // "expect param size is 2 but got param size 1".
        throw new ParamSizeErrorException("expect param size is " + this.expectParamSize() + " but got param size " + actualSize + ", please call proceed() method with " + this.expectParamSize() + " param size.");
    }
}
