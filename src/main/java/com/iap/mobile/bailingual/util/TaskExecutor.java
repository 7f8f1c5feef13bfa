/*
 * Runs tasks one at a time on a single background HandlerThread kept in static fields of
 * BailingualJsonUtils, created on enqueue whenever it is absent or dead. Every ordinary enqueue
 * reposts the one shutdown task for its delay plus five minutes. When that task runs with no
 * holders registered, it calls shutdown, which drops queued work, clears the handlers and quits
 * the thread. ExecutorTask.run checks the alive flag between its steps so dispatched work stops
 * after shutdown, and can post onPreCall and onPostCall to the main-thread handler.
 */
package com.iap.mobile.bailingual.util;

import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.cache.BailingualJsonUtils;
import com.iap.mobile.bailingual.api.BailingualLog;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * 异步单例方法
 * 最初拉起后, 一段时间如果仍没有新的任务( 300秒无新任务 ), 则自动结束
 */
public class TaskExecutor {

    public static final boolean DEBUG = false;

    /**
     * At most one pending shutdown task exists; it is replaced to push the deadline back, and
     * clears itself once it runs.
     */
    private static ExecutorTask<Void> sShutdownTask;

    /**
     * Guards worker creation, enqueueing and sShutdownTask; the nested calls in this class take it
     * re-entrantly.
     */
    private static final Object sLock = new Object();

    /**
     * Guards sIsAlive and the read of the main handler before posting, so a post cannot race with
     * shutdown setting that handler to null.
     */
    private static final Object sShutdownLock = new Object();

    /**
     * While any holder is registered, a due shutdown task only clears itself. The thread then
     * stays up until a later enqueue arms a new one.
     */
    private static final List<TaskHolder> sHolders = new LinkedList<TaskHolder>();

    private static AtomicInteger sCounter = new AtomicInteger();

    /**
     * Set when a worker thread is created; shutdown does nothing unless it is set, and then resets
     * it.
     */
    private static boolean sAccessed = false;

    /**
     * Set on every enqueue and cleared only by shutdown.
     */
    private static boolean sIsAlive = false;

    private static final long KILL_SELF_INTERVAL = 5 * 60 * 1000;

    /**
     * Marker only; registering one keeps the executor from shutting itself down.
     */
    public interface TaskHolder {
    }

    /**
     * Reads client.config unless DEBUG is true, so client must be non-null here.
     */
    private static void debug(BailingualClient client, String tag, String string) {
        if (DEBUG || client.config.isLogEnable()) {
            BailingualJsonUtils.logMessage(client,BailingualLog.LOG_LEVEL_DEBUG, tag, string);
        }
    }

    public static abstract class ExecutorTask<T> implements Runnable {
        public BailingualClient client;

        public int id;

        public long startTime;

        /**
         * This and notifyMain must both be true, and a main handler must exist, for onPreCall and
         * onPostCall to be posted.
         */
        public boolean needCallback;

        public boolean notifyMain;

        public ExecutorTask(BailingualClient client) {
            this(client, true);
        }

        public ExecutorTask(BailingualClient client, boolean needCallback) {
            this(client, needCallback, true);
        }

        public ExecutorTask(BailingualClient client, boolean needCallback, boolean notifyMain) {
            this.client = client;
            this.needCallback = needCallback;
            this.notifyMain = notifyMain;
        }

        public abstract T call();

        @Override
        public final void run() {
            synchronized (sShutdownLock) {
                if (!sIsAlive) return;
            }
            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                debug(client, "TaskExecutor_>", "execute task");

                // The first null check avoids locking; the second, under sShutdownLock, catches
                // shutdown having cleared the handler in between.
                if (needCallback && notifyMain && null != BailingualJsonUtils.mainHandler) {
                    synchronized (sShutdownLock) {
                        Handler handler;
                        if (null == (handler = BailingualJsonUtils.mainHandler)) {
                            return;
                        }
                        // Posting does not wait, so onPreCall on the main thread may run before,
                        // during or after call on the worker.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    onPreCall();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                // Rechecked so that a shutdown since the last check stops the task before call.
                synchronized (sShutdownLock) {
                    if (!sIsAlive) return;
                }

                T o = null;
                try {
                    // If call throws, the exception is printed, the flush is skipped and
                    // onPostCall still receives null.
                    o = call();
                    Binder.flushPendingCommands();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                // A call that shut the executor down, as the shutdown task can, returns here and
                // posts nothing.
                synchronized (sShutdownLock) {
                    if (!sIsAlive) return;
                }

                if (needCallback && notifyMain && null != BailingualJsonUtils.mainHandler) {
                    synchronized (sShutdownLock) {
                        Handler handler;
                        if (null == (handler = BailingualJsonUtils.mainHandler)) {
                            return;
                        }
                        final T result = o;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    onPostCall(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return "Task{" +
                    "id=" + id +
                    ", needCallback=" + needCallback +
                    ", startTs=" + startTime +
                    '}';
        }

        protected void onPreCall() {
        }

        protected void onPostCall(T result) {
        }
    }

    /**
     * needCallback is false, so neither hook is ever posted.
     */
    public static abstract class SilentTask<T> extends ExecutorTask<T> {

        public SilentTask(BailingualClient client) {
            super(client, false);
        }
    }

    /**
     * Callers hold sLock. A new thread and worker handler, plus a main handler if none exists, are
     * made whenever the handler or thread is missing or the thread has died. getLooper waits until
     * the new thread's looper is ready.
     */
    private static void ensureSingleExecutor() {
        if (singleExecutorDisabled()) {
            BailingualJsonUtils.workerThread = new HandlerThread("TaskExecutor-q", android.os.Process.THREAD_PRIORITY_BACKGROUND);
            BailingualJsonUtils.workerThread.start();
            BailingualJsonUtils.workerHandler = new Handler(BailingualJsonUtils.workerThread.getLooper());
            if (BailingualJsonUtils.mainHandler == null) {
                BailingualJsonUtils.mainHandler = new Handler(Looper.getMainLooper());
            }
            sAccessed = true;
        }
    }

    private static boolean singleExecutorDisabled() {
        return (BailingualJsonUtils.workerHandler == null || BailingualJsonUtils.workerThread == null || !BailingualJsonUtils.workerThread.isAlive());
    }

    /**
     * fromShutdown stops the shutdown task from rearming itself, which would otherwise recurse
     * through shutdownDelay forever. For example, enqueue with delay 0 posts the task now and
     * moves the shutdown to 300000 ms from now.
     */
    private static <T> void enqueueDelayed(final BailingualClient client, ExecutorTask<T> task, long delay, boolean fromShutdown) {
        synchronized (sLock) {
            ensureSingleExecutor();
            sIsAlive = true;
            task.id = sCounter.getAndIncrement();
            task.startTime = SystemClock.uptimeMillis();
            debug(client, "TaskExecutor_>", "enqueue new task.");

            if (delay > 0) {
                BailingualJsonUtils.workerHandler.postDelayed(task, delay);
            } else {
                BailingualJsonUtils.workerHandler.post(task);
            }
            if (!fromShutdown) {
                shutdownDelay(client, delay + KILL_SELF_INTERVAL);
            }
        }
    }

    public static <T> void enqueue(final BailingualClient client, ExecutorTask<T> task) {
        enqueueDelayed(client, task, 0, false);
    }

    public static <T> void removeEnqueue(ExecutorTask<T> task) {
        synchronized (sLock) {
            if (!singleExecutorDisabled()) {
                BailingualJsonUtils.workerHandler.removeCallbacks(task);
            }
        }
    }

    /**
     * Removes the pending post but leaves sShutdownTask pointing at it, so nothing shuts down
     * until a later shutdownDelay posts a new one.
     */
    public static void cancelShutdown() {
        synchronized (sLock) {
            if (null != sShutdownTask) {
                removeEnqueue(sShutdownTask);
            }
        }
    }

    public static void registerHolder(TaskHolder holder) {
        if (null != holder) {
            synchronized (sHolders) {
                sHolders.add(holder);
            }
        }
    }

    public static void unRegisterHolder(TaskHolder holder) {
        if (null != holder) {
            synchronized (sHolders) {
                sHolders.remove(holder);
            }
        }
    }

    /**
     * Any pending shutdown is removed and a new one is posted with the new delay, so the latest
     * call sets the deadline.
     */
    public static void shutdownDelay(final BailingualClient client, long delayMillis) {
        synchronized (sLock) {
            if (null != sShutdownTask) {
                cancelShutdown();
            }
            {
                sShutdownTask = new ExecutorTask<Void>(client) {
                    @Override
                    public Void call() {
                        synchronized (sHolders) {
                            synchronized (sLock) {
                                // A superseded shutdown task that still runs fails this identity
                                // check and does nothing. Locks are taken sHolders first, then
                                // sLock.
                                if (sShutdownTask == this) {
                                    sShutdownTask = null;
                                    if (sHolders.isEmpty()) {
                                        // Runs on the worker thread itself; quit ends the looper
                                        // after this message, and run then sees sIsAlive false.
                                        shutdown(client);
                                    }
                                }
                            }
                        }
                        return null;
                    }
                };
            }
            enqueueDelayed(client, sShutdownTask, delayMillis, true);
        }
    }

    public static void shutdown(BailingualClient client) {
        debug(client, "TaskExecutor_>", "shutdown");

        synchronized (sLock) {
            // If sAccessed is not set, no worker has been created since the last shutdown, so
            // there is nothing to tear down.
            if (sAccessed) {
                synchronized (sShutdownLock) {
                    sIsAlive = false;
                    sAccessed = false;
                    try {
                        if (null != BailingualJsonUtils.mainHandler) {
                            BailingualJsonUtils.mainHandler.removeCallbacksAndMessages(null);
                            BailingualJsonUtils.mainHandler = null;
                        }
                        if (null != BailingualJsonUtils.workerHandler) {
                            // Queued tasks and delayed posts are dropped without running.
                            BailingualJsonUtils.workerHandler.removeCallbacksAndMessages(null);
                            BailingualJsonUtils.workerHandler = null;
                        }
                        if (null != BailingualJsonUtils.workerThread) {
                            // workerThread is not cleared, but the null workerHandler makes the
                            // next enqueue build a fresh thread.
                            BailingualJsonUtils.workerThread.quit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
