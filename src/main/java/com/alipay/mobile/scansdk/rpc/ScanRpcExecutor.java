/*
 * Lazily builds one process-wide single-thread executor for scan RPC tasks, running on a thread
 * named ScanRpcThread at maximum Java priority. A first queued task stores that thread's Linux
 * tid, which getThreadId reports; it reads 0 until that task has run. close shuts the executor
 * down and drops the instance, so the next getInstance builds a fresh executor and thread.
 */
package com.alipay.mobile.scansdk.rpc;

import android.os.Process;
import android.util.Log;

import com.alipay.mobile.bqcscanservice.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ScanRpcExecutor {
    public static final String TAG = "ScanRpcExecutor";

    private static volatile ScanRpcExecutor instance;

    private ExecutorService executor;

    private static volatile long threadId = 0;

    private ScanRpcExecutor() {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(null, r, "ScanRpcThread");
                thread.setPriority(Thread.MAX_PRIORITY);
                return thread;
            }

        });

        // 在执行线程内获取其线程ID
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // Locked on the class so getThreadId, which is synchronized on the same class,
                // sees the stored id.
                synchronized (ScanRpcExecutor.class) {
                    threadId = Process.myTid();
                }
            }

        });
    }

    public static void close() {
        Logger.d(TAG, new Object[]{"close(): mInstance=null? ", (null == instance)});

        synchronized (ScanRpcExecutor.class) {
            if (null != instance) {
                // Shutdown still lets already queued tasks finish; it only stops new ones.
                if (null != instance.executor && !instance.executor.isShutdown()
                        && !instance.executor.isTerminated()) {
                    instance.executor.shutdown();
                }

                instance = null;
            }
        }
    }

    public synchronized static long getThreadId() {
        return threadId;
    }

    public static ScanRpcExecutor getInstance() {
        Log.d(TAG, "getInstance(): " + instance);
        // The volatile field is read once into a local, so the common path returns without
        // locking.
        ScanRpcExecutor inst = instance;
        if (null == inst) {
            synchronized (ScanRpcExecutor.class) {
                inst = instance;
                if (null == inst) {
                    inst = new ScanRpcExecutor();
                    instance = inst;
                }
            }
        }

        return inst;
    }

    public void execute(Runnable mTask) {
        Executor executor = this.executor;
        if (null != executor) {
            try {
                // After shutdown the executor rejects new tasks with an exception, which is caught
                // and only logged.
                executor.execute(mTask);
            } catch (Exception e) {
                Logger.d(TAG, new Object[]{e.getMessage()});
            }
        } else {
            Logger.e(TAG, new Object[]{"Executor is dead"});
        }
    }

}
