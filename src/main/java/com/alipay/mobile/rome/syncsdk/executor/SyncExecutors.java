package com.alipay.mobile.rome.syncsdk.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors of the sync SDK: received packets are handled one at a time, in arrival order.
 */
public final class SyncExecutors {
    private static final SyncExecutors IMPL = new SyncExecutors();
    private final ExecutorService receiveExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sync-receive");
        t.setDaemon(true);
        return t;
    });

    public static SyncExecutors getImpl() {
        return IMPL;
    }

    public ExecutorService getReceiveExecutor() {
        return receiveExecutor;
    }
}
