package com.alipay.mobile.rome.syncsdk.util;

import java.util.concurrent.locks.Lock;

/**
 * Holds a lock for the span of a try-with-resources block.
 */
public final class LockGuard implements AutoCloseable {
    private final Lock lock;

    public LockGuard(Lock lock) {
        this.lock = lock;
        lock.lock();
    }

    @Override
    public void close() {
        lock.unlock();
    }
}
