package com.alipay.dexaop.proxy;

/** Told of each object created at a watched point. */
public interface NewInstanceListener {
    void onNewInstance(Object newInstance);
}
