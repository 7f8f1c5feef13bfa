package com.alipay.dexaop.proxy;

/** Told when a point seems to call itself again through its interceptors. */
public interface DeadLoopListener {
    int maybeDeadLoop(String pid);
}
