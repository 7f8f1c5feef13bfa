// Stand-in for the amnet client factory: one AmnetManager per process.
package com.alipay.mobile.common.amnet.api;

public final class AmnetManagerBeanFactory {
    private static final AmnetManager MANAGER = new AmnetManager();

    private AmnetManagerBeanFactory() {
    }

    public static AmnetManager getSingletonAmnetManager() {
        return MANAGER;
    }
}
