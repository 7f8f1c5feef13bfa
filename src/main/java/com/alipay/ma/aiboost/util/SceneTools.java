/*
 * Tasks queue on one daemon thread named ScenePlatform. They run one at a time, in the order they
 * come due, and never keep the process alive.
 */
package com.alipay.ma.aiboost.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs scene recognition off the caller's thread, one task after another.
 */
public class SceneTools {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ScenePlatform");
        thread.setDaemon(true);
        return thread;
    });

    public static void asyncRunTask(Runnable task, long delay, TimeUnit unit) {
        // The returned future is dropped, so a caller can neither cancel a scheduled task nor see
        // an exception it throws.
        EXECUTOR.schedule(task, delay, unit);
    }
}
