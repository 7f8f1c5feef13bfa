// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): runs work on the kernel's pools or the main thread.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {
    private static final Map<ExecutorType, ExecutorService> POOLS = new EnumMap<>(ExecutorType.class);

    public static void execute(ExecutorType type, Runnable task) {
        ExecutorService pool;
        synchronized (POOLS) {
            pool = POOLS.get(type);
            if (pool == null) {
                pool = Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "rv-" + type);
                    thread.setDaemon(true);
                    return thread;
                });
                POOLS.put(type, pool);
            }
        }
        pool.execute(task);
    }

    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
