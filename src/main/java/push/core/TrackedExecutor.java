/*
 * Runs tasks one at a time, in submission order, on a single background thread. Each task is
 * wrapped in a TrackedRunnable, which raises a shared pending-task count when the task is
 * submitted. It lowers the count after the task finishes, even when the task throws an Exception.
 * The count is only logged.
 */
package push.core;

import com.alipay.pushsdk.util.log.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程执行器，跟踪线程任务数量
 */
class TrackedExecutor {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private TaskTracker tracker = new TaskTracker();

    public TrackedExecutor() {}

    public void execute(final Runnable task) {
        // The count is raised in the wrapper's constructor, on the caller's thread, before the
        // task is queued.
        executor.submit(new TrackedRunnable(this.tracker, task));
    }

    public void shutdown() {
        executor.shutdown();
    }

    private static class TaskTracker {
        private int taskCount;
        private final String tag = "TaskTracker";

        private TaskTracker() {
            taskCount = 0;
        }

        /**
         * Synchronized because increments run on submitting threads and decrements run on the
         * executor thread.
         */
        private synchronized void increment() {
            taskCount++;
            LogUtil.d(tag, "Incremented task count to " + taskCount);
        }

        private synchronized void decrement() {
            taskCount--;
            LogUtil.d(tag, "Decremented task count to " + taskCount);
        }
    }

    private static class TrackedRunnable implements Runnable {
        private Runnable task;
        private TaskTracker tracker;

        TrackedRunnable(TaskTracker tracker, final Runnable task) {
            this.task = task;
            this.tracker = tracker;
            tracker.increment();
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Exception e) {
                // The Exception is logged and swallowed, so one failing task does not stop later
                // tasks.
                LogUtil.w("TaskScheduler", "Running exception " + e);
            }  finally {
                tracker.decrement();
            }
        }
    }
}
