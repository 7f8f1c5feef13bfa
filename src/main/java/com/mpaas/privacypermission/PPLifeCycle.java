/*
 * Watches activity lifecycle to hold app startup until the user answers the terms-of-service
 * dialog. When the entry launcher activity is created and CommonbizPrivacyUtil says the dialog is
 * needed, it shows the dialog, waiting first on a background thread if PermissionGate's pre-init
 * latch has not reached zero. It also arms a one-shot check that exits the app if it goes to the
 * background before the user has agreed. The dialog result, or creating any ActivityResponsable
 * activity, counts down PermissionGate's permission-gate latch. A static list of weak activity
 * references lets exit() finish every live activity before the process is killed.
 */
package com.mpaas.privacypermission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.common.logging.api.utils.PrivacyResultCallback;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PPLifeCycle implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "PermissionGateLifeCycle";

    /**
     * Equals STATUS_STARTUP, so getStatus() returning 0 covers both the unknown and the starting
     * state.
     */
    public static final int STATUS_UNKNOWN = 0;
    /** 启动中 */
    static final int STATUS_STARTUP = 0;
    /** 后台 */
    static final int STATUS_BACKGROUND = 1;
    /** 前台 */
    static final int STATUS_FOREGROUND = 2;

    /**
     * Becomes STATUS_FOREGROUND on any resume and STATUS_BACKGROUND only when the started count
     * drops to zero; nothing sets it back to the startup value.
     */
    private int mStatus = STATUS_STARTUP;
    // 前台活跃Activity的数量
    private int mActiveActivityCount = 0;
    /**
     * Set only when the entry activity showed the dialog, and cleared after its first use, so the
     * exit check runs at most once per arming.
     */
    private KillSelfOnBackground mKillSelfOnBackground = null;

    private static class KillSelfOnBackground {
        private final Context mContext;

        KillSelfOnBackground(Context context) {
            mContext = context;
        }

        /**
         * Reads the agreement state when the app goes to the background, not when the dialog
         * closed, so agreeing at any point before then prevents the exit.
         */
        void killSelfIfNeeded(Activity activity) {
            boolean isUserAgreed = PrivacyUtil.isUserAgreed(mContext);
            if (isUserAgreed) {
                TraceLogger.d(TAG, "agreed terms of service, ok");
            } else {
                TraceLogger.d(TAG, "kill self on background");
                exitApp(activity);
            }
        }
    }

    /**
     * Moves the task to the back, waits 500 ms, finishes every tracked activity and then kills the
     * process; an interrupt during the sleep is only logged and the exit continues, and a
     * CleanUtil failure is logged instead of thrown.
     */
    static void exitApp(Activity activity) {
        TraceLogger.i(TAG, "exitApp", new Throwable("stack"));
        activity.moveTaskToBack(true);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Log.d(TAG, "InterruptedException = " + e.getMessage());
            Log.e(TAG, "stack", e);
        }
        exit();
        try {
            // kill self no restart firstly
            CleanUtil.killSelfNoRestart(activity);
            CleanUtil.killSelf();
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, "fail suicide", throwable);
        }
    }


    /**
     * 展示服务条款对话框，预初始化未完成时异步等待后再展示
     */
    private void showTermOfServiceDialog(final Activity activity) {
        // The background task reaches the activity only through this reference, so waiting does
        // not keep it from being collected.
        final WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
        final CountDownLatch preInitCountDownLatch = PermissionGate.getInstance()
            .getPreInitCountDownLatch();
        // A zero count means pre-init already finished, so the dialog is shown at once on the
        // calling lifecycle thread.
        if (0 == preInitCountDownLatch.getCount()) {
            TraceLogger.d(TAG, "preInitCountDownLatch is 0, show TOS directly");
            showTermsOfServiceImpl(activity);
            return;
        }
        TraceLogger.d(TAG, "preInitCountDownLatch > 0, wait to show TOS");
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TraceLogger.i(TAG, "tos.mPreInit.await() start.");
                    // Blocks the executor thread, with no timeout, until pre-init counts the latch
                    // down.
                    preInitCountDownLatch.await();
                    TraceLogger.i(TAG, "tos.mPreInit.await() end.");
                    final Activity hostActivity = weakReference.get();
                    // If the activity was collected or is finishing after the wait, the dialog is
                    // skipped and only an error is logged.
                    if (hostActivity != null && !hostActivity.isFinishing()) {
                        // The wait ran on an executor thread, so showing the dialog is posted back
                        // to the activity's UI thread.
                        hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTermsOfServiceImpl(hostActivity);
                            }
                        });
                    } else {
                        TraceLogger.e(TAG, "activity recycled ?");
                    }
                } catch (Throwable e) {
                    TraceLogger.e(TAG, "fail wait pre init latch", e);
                }
            }
        }, "showTermsOfService");
    }

    /**
     * 展示服务条款对话框
     */
    private void showTermsOfServiceImpl(final Activity activity) {
        TraceLogger.d(TAG, "showTermsOfServiceImpl: " + activity);

        // 展示协议弹窗前取消启动挂起状态
        StartupSafeguard.getInstance().setStartupPending(false);
        StartupSafeguard.getInstance().setInternalPreparePending(false);

        // The latch is counted down whether the user agreed or not, so anything waiting on it is
        // released either way; only agreement sends the broadcast.
        PrivacyUtil.getPrivacyListener().showPrivacy(activity, new PrivacyResultCallback() {
            @Override
            public void onResult(boolean agreed) {
                TraceLogger.d(TAG, "onResult: agreed TOS = " + agreed);
                PermissionGate.getInstance().getPermissionGateCountDownLatch().countDown();

                if (agreed) {
                    Intent broadcast = new Intent("com.mpaas.android.tos.PrivacyAgreed");
                    // setPackage limits delivery to receivers inside this app's own package.
                    broadcast.setPackage(activity.getPackageName());
                    activity.sendBroadcast(broadcast);
                }
            }
        });
    }

    /**
     * Static and shared by every instance; each access in this class synchronizes on the list
     * itself.
     */
    private static final List<WeakReference<Activity>> sWeakActivities = new ArrayList<WeakReference<Activity>>();
    /**
     * Fully qualified class names checked in onActivityCreated; only a created activity whose
     * class is in this set can trigger the dialog check.
     */
    static final HashSet<String> ENTRY_ACTIVITY_NAMES = new HashSet<String>(2);

    static {
        ENTRY_ACTIVITY_NAMES
            .add("com.alipay.mobile.quinox.LauncherActivity");
    }

    /**
     * Finishes each activity still reachable and then empties the list; references already cleared
     * are just dropped.
     */
    public static void exit() {
        synchronized (sWeakActivities) {
            for (WeakReference<Activity> weak : sWeakActivities) {
                Activity activity = weak.get();
                if (activity != null) {
                    TraceLogger.e(TAG, activity + ".finish()");
                    activity.finish();
                }
            }
            sWeakActivities.clear();
        }
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        final String activityName = activity.getClass().getName();
        TraceLogger.d(TAG, "onActivityCreated(" + activityName + ")");
        synchronized (sWeakActivities) {
            sWeakActivities.add(new WeakReference<Activity>(activity));
        }
        if (activity instanceof ActivityResponsable) {
            PermissionGate.getInstance().getPermissionGateCountDownLatch().countDown();
            TraceLogger.i(TAG, "0.mPermissionGate.countDown()");
        } else if (ENTRY_ACTIVITY_NAMES.contains(activityName)) {
            if (CommonbizPrivacyUtil.shouldShowTermsOfServiceDialog(activity)) {
                TraceLogger.d(TAG, "onCreated, show TOS dialog");
                showTermOfServiceDialog(activity);
                // Armed with the application context, so the pending check does not hold on to the
                // entry activity.
                mKillSelfOnBackground = new KillSelfOnBackground(activity.getApplicationContext());
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        final String activityName = activity.getClass().getName();
        TraceLogger.d(TAG, "onActivityDestroyed(" + activityName + ")");
        synchronized (sWeakActivities) {
            Iterator<WeakReference<Activity>> ite = sWeakActivities.iterator();
            while (ite.hasNext()) {
                Activity weak = ite.next().get();
                if (weak == null || weak == activity) {
                    ite.remove();
                }
            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        final String activityName = activity.getClass().getName();
        TraceLogger.v(TAG, "onActivityPaused(" + activityName + ")");

    }

    @Override
    public void onActivityResumed(Activity activity) {
        final String activityName = activity.getClass().getName();
        TraceLogger.v(TAG, "onActivityResumed(" + activityName + ")");
        mStatus = STATUS_FOREGROUND;
        TraceLogger.v(TAG, "mStatus = STATUS_FOREGROUND(" + mStatus + ")");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        final String activityName = activity.getClass().getName();
        TraceLogger.v(TAG, "onActivitySaveInstanceState(" + activityName + ")");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        final String activityName = activity.getClass().getName();
        // Example: A starts (1), B starts (2), A stops (1) and the app stays foreground; B stops
        // (0), the status switches to background and any pending exit check runs.
        mActiveActivityCount++;
        TraceLogger.v(TAG, "onActivityStarted(" + activityName + ") mActiveActivityCount="
                           + mActiveActivityCount);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        final String activityName = activity.getClass().getName();
        mActiveActivityCount--;
        if (mActiveActivityCount == 0) {
            mStatus = STATUS_BACKGROUND;
            TraceLogger.v(TAG, "mStatus = STATUS_BACKGROUND(" + mStatus + ")");
            if (mKillSelfOnBackground != null) {
                // The stopping activity is passed so that exitApp can move its task to the back
                // and finish through it.
                mKillSelfOnBackground.killSelfIfNeeded(activity);
                mKillSelfOnBackground = null;
            }
        }
        TraceLogger.v(TAG, "onActivityStopped(" + activityName + "), mActiveActivityCount="
                           + mActiveActivityCount + ", mStatus=" + mStatus);
    }

}
