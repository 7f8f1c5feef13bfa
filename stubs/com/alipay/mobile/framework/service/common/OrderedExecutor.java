// Stand-in for the mPaaS framework (not served): runs the tasks submitted under one key in order,
// one at a time, on a shared pool; tasks of different keys may run side by side.
package com.alipay.mobile.framework.service.common;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class OrderedExecutor {
    private final Executor pool;
    private final Map<String, ArrayDeque<Runnable>> queues = new HashMap<>();

    public OrderedExecutor(Executor pool) {
        this.pool = pool;
    }

    public void submit(String key, Runnable task) {
        synchronized (queues) {
            ArrayDeque<Runnable> queue = queues.get(key);
            if (queue != null) {
                queue.add(task);
                return;
            }
            queues.put(key, new ArrayDeque<>());
        }
        pool.execute(() -> runFrom(key, task));
    }

    private void runFrom(String key, Runnable task) {
        Runnable next = task;
        while (next != null) {
            try {
                next.run();
            } catch (RuntimeException e) {
                android.util.Log.w("OrderedExecutor", key, e);
            }
            synchronized (queues) {
                ArrayDeque<Runnable> queue = queues.get(key);
                next = queue.poll();
                if (next == null) {
                    queues.remove(key);
                }
            }
        }
    }
}
