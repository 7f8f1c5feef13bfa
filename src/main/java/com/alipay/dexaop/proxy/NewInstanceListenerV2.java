package com.alipay.dexaop.proxy;

/** A new-instance listener that also learns the point id. */
public interface NewInstanceListenerV2 extends NewInstanceListener {
    void onNewInstance(Object newInstance, String pid);
}
