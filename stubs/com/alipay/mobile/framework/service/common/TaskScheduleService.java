// Stand-in for the mPaaS framework (not served): hands out one thread pool per schedule type, and
// ordered executors that run the tasks of one key one after another.
package com.alipay.mobile.framework.service.common;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduleService {
    public enum ScheduleType { URGENT, NORMAL, URGENT_DISPLAY, IO }

    private final Map<ScheduleType, ThreadPoolExecutor> executors = new EnumMap<>(ScheduleType.class);
    private ScheduledExecutorService scheduled;

    public synchronized ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        ThreadPoolExecutor executor = executors.get(type);
        if (executor == null) {
            executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, "task-" + type);
                t.setDaemon(true);
                return t;
            });
            executor.allowCoreThreadTimeOut(true);
            executors.put(type, executor);
        }
        return executor;
    }

    public synchronized ScheduledExecutorService acquireScheduledExecutor() {
        if (scheduled == null) scheduled = Executors.newScheduledThreadPool(1);
        return scheduled;
    }

    public OrderedExecutor acquireOrderedExecutor() {
        return new OrderedExecutor(acquireExecutor(ScheduleType.NORMAL));
    }

    public void parallelExecute(Runnable task, String name) {
        acquireExecutor(ScheduleType.NORMAL).execute(task);
    }

    private OrderedExecutor serial;

    /** Runs the tasks one after another, in the order given. */
    public void serialExecute(Runnable task, String name) {
        synchronized (this) {
            if (serial == null) serial = acquireOrderedExecutor();
        }
        serial.submit(name, task);
    }
}
