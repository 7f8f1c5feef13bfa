package com.alipay.mobile.rome.syncsdk.executor;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The executors of the sync SDK: received packets are handled one at a time, in arrival order;
 * uplink work runs on one send thread, now or after a delay.
 */
public final class SyncExecutors {
    private static final SyncExecutors IMPL = new SyncExecutors();
    private final ExecutorService receiveExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sync-receive");
        t.setDaemon(true);
        return t;
    });

    private final SendExecutor sendExecutor = new SendExecutor();

    public static SyncExecutors getImpl() {
        return IMPL;
    }

    public ExecutorService getReceiveExecutor() {
        return receiveExecutor;
    }

    public SendExecutor getSendExecutor() {
        return sendExecutor;
    }

    /** One thread for uplink work; a delayed command can be cancelled by an equal one. */
    public static final class SendExecutor {
        private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "sync-send");
            t.setDaemon(true);
            return t;
        });
        private final Map<ScheduledFuture<?>, Runnable> pending = new ConcurrentHashMap<>();

        public void scheduleDelayCommand(Runnable command, long delayMillis) {
            ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
            synchronized (pending) {
                self[0] = executor.schedule(() -> {
                    synchronized (pending) {
                        pending.remove(self[0]);
                    }
                    command.run();
                }, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
                pending.put(self[0], command);
            }
        }

        /** Cancels the scheduled commands equal to command that have not started. */
        public void cancelDelayCommand(Runnable command) {
            synchronized (pending) {
                for (Iterator<Map.Entry<ScheduledFuture<?>, Runnable>> it = pending.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<ScheduledFuture<?>, Runnable> e = it.next();
                    if (e.getValue().equals(command) && e.getKey().cancel(false)) {
                        it.remove();
                    }
                }
            }
        }
    }
}
