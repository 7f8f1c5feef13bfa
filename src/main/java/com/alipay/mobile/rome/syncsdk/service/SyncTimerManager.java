package com.alipay.mobile.rome.syncsdk.service;

import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Timers of the sync link: the wait before the SPDY link is connected again.
 */
public final class SyncTimerManager {
    private static final SyncTimerManager INSTANCE = new SyncTimerManager();

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "sync-timer");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> spdyWait;

    public static SyncTimerManager getInstance() {
        return INSTANCE;
    }

    /** After seconds the link connects again, unless it was stopped meanwhile; a running wait starts over. */
    public synchronized void startSpdyWaitTimer(int seconds) {
        LogUtils.i("SyncTimerManager", "startSpdyWaitTimer [ " + seconds + "s ]");
        if (spdyWait != null) {
            spdyWait.cancel(false);
        }
        spdyWait = timer.schedule(() -> {
            if (!ReconnCtrl.isForceStopped()) {
                LongLinkService.getInstance().getConnManager().connect();
            }
        }, seconds, TimeUnit.SECONDS);
    }
}
