// Stand-in for the mPaaS transport's task executor (NetworkAsyncTaskExecutor): IO tasks run on a small
// pool of daemon threads.
package com.alipay.mobile.common.transport.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NetworkAsyncTaskExecutor {
    private static final ExecutorService IO = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "NetworkAsyncTaskExecutor-io");
        t.setDaemon(true);
        return t;
    });

    private NetworkAsyncTaskExecutor() {
    }

    public static void executeIO(Runnable task) { IO.execute(task); }
}
