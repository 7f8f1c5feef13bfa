/*
 * Forwards activity lifecycle events to mPaaS monitoring and sync, but only after
 * setInitialized(true) has been called. It counts activity starts minus stops. When that count
 * drops to zero or below, it reports a background event and arms a flag, so the next start reports
 * a foreground event. Events that arrive before initialization are logged and dropped, and they
 * are not replayed later.
 */
package com.melvonex.whilelife.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mss.adapter.api.MPSync;

/**
 * mPaas Lifecycle Monitor
 *  保证所有监控调用都在SDK初始化完成之后执行
 */
public class MPaasLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private int foregroundCount = 0;
    /**
     * Starts false, so the very first activity start reports no foreground event; only a return
     * after a background transition does.
     */
    private boolean pendingForeground = false;

    // 防止提前调用标记
    private boolean initialized = false;

    // 设置SDK初始化状态
    public void setInitialized(boolean init) {
        this.initialized = init;
        Log.d("MPLifecycle", "mPaaS initialized status set to: " + init);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (initialized) {
            MPLogger.monitorActivityResumed(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        foregroundCount++;
        if (pendingForeground) {
            // Cleared even when not initialized, so a skipped foreground event is not retried on
            // the next start.
            pendingForeground = false;
            if (initialized) {
                MPLogger.monitorAppForeground();
                MPSync.appToForeground();
            } else {
                Log.w("MPLifecycle", "mPaaS not initialized yet, skip appToForeground");
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        foregroundCount--;
        // The comparison is <= 0 rather than == 0, so a count that has gone negative still reports
        // background.
        if (foregroundCount <= 0) {
            pendingForeground = true;
            if (initialized) {
                MPLogger.monitorAppBackground();
                MPSync.appToBackground();
            } else {
                Log.w("MPLifecycle", "mPaaS not initialized yet, skip appToBackground");
            }
        }
    }

    // Remaining lifecycle callback methods
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
