package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;

import java.util.concurrent.TimeUnit;

/**
 * The start of dynamic release, run by the framework when it is initialised (the INITED valve of this
 * bundle's meta info): no request goes out in the first START_DELAY seconds of the process, then the
 * start check (WHEN_START) runs.
 */
public class InitTask implements Runnable {
    static final long START_DELAY = 1;

    @Override
    public void run() {
        final Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        ValraTecStarter.manager = new StartDelay(START_DELAY);
        AsyncTaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                ValraTecStarter.startValraTec(context, false, true, StartTiming.WHEN_START);
            }
        }, "valratec.InitTask", START_DELAY + 1, TimeUnit.SECONDS);
    }
}
