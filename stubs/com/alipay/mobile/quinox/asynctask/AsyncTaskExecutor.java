// Stand-in for the mPaaS quinox framework's task executor: a thread pool for parallel tasks, one
// thread for serial ones and a scheduler for delayed ones, each task named after its thread.
package com.alipay.mobile.quinox.asynctask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class AsyncTaskExecutor {
    private static final AsyncTaskExecutor INSTANCE = new AsyncTaskExecutor();
    private final ExecutorService parallel = Executors.newCachedThreadPool(r -> daemon(r, "quinox-async"));
    private final ExecutorService serial = Executors.newSingleThreadExecutor(r -> daemon(r, "quinox-serial"));
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "quinox-schedule"));

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public static AsyncTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, String name) {
        parallel.execute(task);
    }

    public void executeSerially(Runnable task, String name) {
        serial.execute(task);
    }

    public ScheduledFuture<?> schedule(Runnable task, String name, long delay, TimeUnit unit) {
        return scheduler.schedule(() -> parallel.execute(task), delay, unit);
    }
}
