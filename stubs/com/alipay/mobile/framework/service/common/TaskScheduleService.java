// Stand-in for the mPaaS framework: the task scheduler, backed by plain thread pools.
package com.alipay.mobile.framework.service.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskScheduleService {
    public enum ScheduleType { URGENT, NORMAL, IO, RPC, ORDERED, URGENT_DISPLAY, MMS_HTTP, MMS_DJANGO, SYNC }

    private final ExecutorService urgent = Executors.newCachedThreadPool();
    private final ExecutorService normal = Executors.newCachedThreadPool();
    private final ScheduledExecutorService scheduled = Executors.newScheduledThreadPool(1);

    public ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        return (ThreadPoolExecutor) (type == ScheduleType.URGENT ? urgent : normal);
    }

    public ScheduledExecutorService acquireScheduledExecutor() {
        return scheduled;
    }

    public void parallelExecute(Runnable task, String name) {
        normal.execute(task);
    }
}
