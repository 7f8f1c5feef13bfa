/*
 * Delays a process kill until the app can be restarted without the user noticing. setNeedRestart
 * arms the static needRestart flag, and startKillProcess schedules killProcessTask one minute
 * ahead. When it runs, the task re-checks three conditions: the app is in background, needRestart
 * is set and all lite processes are hidden. If all hold, exitApp records a timestamp, reports and
 * kills the process; otherwise the task pauses itself so resumeKillProcess can reschedule it. The
 * singleton's scheduling methods synchronize on the instance, while the flags are static and
 * shared by every caller.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class KillProcessManager {
    private static KillProcessManager MInstance;
    /**
     * Gate for scheduling and cancelling: startKillProcess and stopKillProcess both do nothing
     * while this is false.
     */
    private static AtomicBoolean needRestart = new AtomicBoolean(false);
    /**
     * Set only when pauseKillTask actually cancelled a pending task; resumeKillProcess reschedules
     * only while it is true.
     */
    private static AtomicBoolean killTaskPaused = new AtomicBoolean(false);
    private static String TAG = "KillProcess";
    /**
     * The one pending kill task, or null after stopKillProcess; read and replaced only inside
     * synchronized methods.
     */
    private ScheduledFuture killProcessFuture;
    /**
     * Extra fields sent with the exit report in exitApp; being a ConcurrentHashMap, it throws on a
     * null key or value.
     */
    private Map bizParams = new ConcurrentHashMap();
    private final Runnable killProcessTask;
    /**
     * When true, exitApp persists the kill time and clearKillProcessFlag leaves the stored time
     * alone.
     */
    private static AtomicBoolean needKillProcessFlag = new AtomicBoolean(false);

    /**
     * The context captured here is the one from the first getInstance call; contexts passed later
     * are not used by the task.
     */
    private KillProcessManager(final Context context) {
        killProcessTask = new Runnable() {
            @Override
            public void run() {
                // Conditions are re-evaluated at run time because the app may have come to the
                // foreground during the one-minute delay.
                if (KillProcessManager.shouldKillProcess(context)) {
                    LoggerFactory.getTraceLogger().error(KillProcessManager.TAG, "App is in background, kill process");
                    KillProcessManager.this.exitApp(context);
                    return;
                }
                LoggerFactory.getTraceLogger().info(KillProcessManager.TAG, "App is not in background, cancel kill process");
                // Cancels and clears this task's own future and marks the task paused, so
                // resumeKillProcess can start a fresh one-minute wait.
                KillProcessManager.this.pauseKillProcess();
            }
        };
    }

    private static boolean shouldKillProcess(Context context) {
        boolean allProcessLiteProcessHide;
        try {
            // Any exception, including a null or non-Boolean result during unboxing, falls through
            // to the catch and counts as all hidden.
            allProcessLiteProcessHide = ((Boolean) ReflectUtil.invokeMethod("com.alipay.mobile.liteprocess.LiteProcessApi", "isAllLiteProcessHide")).booleanValue();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
            allProcessLiteProcessHide = true;
        }
        boolean isAppOnBg = SystemUtil.isAppOnBackground(context);
        boolean restartNeeded = needRestart.get();
        LoggerFactory.getTraceLogger().warn(TAG, "isAppOnBackground=" + isAppOnBg + " needRestart=" + restartNeeded + " isAllLiteProcessHide=" + allProcessLiteProcessHide);
        // All three must be true, e.g. background=true, needRestart=true, allHidden=false gives
        // false and no kill.
        return isAppOnBg && restartNeeded && allProcessLiteProcessHide;
    }

    private void exitApp(Context context) {
        // Must run before the kill, since nothing after killProcess can be relied on to execute.
        storeKillProcessFlag(context);
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_FRAME", "BACK_EXIT_APP", "10000002", this.bizParams);
        // Flushes pending monitor logs synchronously so the exit report is not lost with the
        // process.
        MonitorLogger.flush(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached only if killProcess returns; exits the VM with status 10.
        System.exit(10);
    }

    public static KillProcessManager getInstance(Context context) {
        if (MInstance == null) {
            synchronized (KillProcessManager.class) {
                if (MInstance == null) {
                    MInstance = new KillProcessManager(context);
                }
            }
        }
        return MInstance;
    }

    public static void setNeedRestart(Context context, boolean flag) {
        // The exception is only logged, not thrown, so the trace records the caller's stack.
        LoggerFactory.getTraceLogger().warn(TAG, new RuntimeException("Record: setNeedRestart(needRestart=" + flag + ")"));
        // Clearing cancels the pending kill first, while stopKillProcess still sees needRestart set.
        if (!flag) {
            getInstance(context).stopKillProcess();
        }
        // Net effect equals set(flag): if the value already equals flag the compare fails and
        // nothing changes.
        needRestart.compareAndSet(!flag, flag);
        if (flag) {
            // Scheduling happens here only if the kill conditions already hold when the flag is
            // raised.
            if (shouldKillProcess(context)) {
                LoggerFactory.getTraceLogger().warn(TAG, "allowKillProcess, startKillProcess!");
                KillProcessManager killProcessManager = getInstance(context);
                killProcessManager.startKillProcess();
                return;
            }
            return;
        }
    }

    private void storeKillProcessFlag(Context context) {
        LoggerFactory.getTraceLogger().info(TAG, "storeKillProcessFlag, sNeedKillProcessFlag=" + needKillProcessFlag.get());
        if (needKillProcessFlag.get()) {
            try {
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
                long killProcessTime = System.currentTimeMillis();
                LoggerFactory.getTraceLogger().info(TAG, "storeKillProcessFlag, killProcessTime=" + killProcessTime);
                // commit writes synchronously, so the epoch-millisecond string is on disk before
                // exitApp kills the process.
                preference.edit().putString("valratec_killprocess_time", String.valueOf(killProcessTime)).commit();
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
    }

    public void addBizParam(String key, String value) {
        this.bizParams.put(key, value);
    }

    public synchronized boolean pauseKillProcess() {
        return pauseKillTask();
    }

    public void clearKillProcessFlag(Context context) {
        LoggerFactory.getTraceLogger().info(TAG, "clearKillProcessFlag, sNeedKillProcessFlag=" + needKillProcessFlag.get());
        // Removes the stored time only when this process has not been marked, so a marked process
        // keeps it for the exit path.
        if (!needKillProcessFlag.get()) {
            try {
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
                if (preference.contains("valratec_killprocess_time")) {
                    // The "-1" default is only for the log line; the key is known to exist here.
                    String killProcessTime = preference.getString("valratec_killprocess_time", "-1");
                    LoggerFactory.getTraceLogger().info(TAG, "clearKillProcessFlag, his killProcessTime=" + killProcessTime);
                    preference.edit().remove("valratec_killprocess_time").commit();
                } else {
                    LoggerFactory.getTraceLogger().info(TAG, "clearKillProcessFlag, his killProcessTime is nothing");
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
    }

    public void markKillProcessFlag() {
        LoggerFactory.getTraceLogger().info(TAG, "markKillProcessFlag, ori sNeedKillProcessFlag=" + needKillProcessFlag.get());
        needKillProcessFlag.set(true);
    }

    /**
     * Both the method modifier and the inner block lock this instance; the nested lock is
     * reentrant.
     */
    public synchronized boolean pauseKillTask() {
        boolean result = false;
        synchronized (this) {
            if (!killTaskPaused.get()) {
                // If stopKillProcess returns false (needRestart clear or no pending future),
                // paused stays false and a later resume does nothing.
                killTaskPaused.set(stopKillProcess());
                result = killTaskPaused.get();
                LoggerFactory.getTraceLogger().info(TAG, "pauseKillProcess, result:" + result);
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "pauseKillProcess, as kill task has paused");
            }
        }
        return result;
    }

    public synchronized boolean resumeKillProcess() {
        boolean result = false;
        synchronized (this) {
            if (killTaskPaused.get()) {
                // Cleared before scheduling, so a failed start (needRestart clear or a task still
                // pending) still leaves the task unpaused.
                killTaskPaused.set(false);
                result = startKillProcess();
                LoggerFactory.getTraceLogger().info(TAG, "resumeKillProcess, result:" + result);
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "resumeKillProcess fail, kill task not paused");
            }
        }
        return result;
    }

    public synchronized boolean startKillProcess() {
        if (needRestart.get()) {
            // Keeps at most one pending task; a new one is scheduled only when none exists or the
            // last was cancelled or finished.
            if (this.killProcessFuture == null || this.killProcessFuture.isCancelled() || this.killProcessFuture.isDone()) {
                this.killProcessFuture = AsyncTaskExecutor.getInstance().schedule(this.killProcessTask, "trig_kill_process", 1L, TimeUnit.MINUTES);
                LoggerFactory.getTraceLogger().debug(TAG, "startKillProcess success");
                return true;
            }
            LoggerFactory.getTraceLogger().debug(TAG, "startKillProcess, but kill task has already triggered.");
            return false;
        }
        return false;
    }

    public synchronized boolean stopKillProcess() {
        if (needRestart.get()) {
            if (this.killProcessFuture != null) {
                // cancel(true) may interrupt the task if it is already running; nulling the field
                // lets startKillProcess schedule again.
                this.killProcessFuture.cancel(true);
                this.killProcessFuture = null;
                LoggerFactory.getTraceLogger().debug(TAG, "stopKillProcess, success");
                return true;
            }
            LoggerFactory.getTraceLogger().debug(TAG, "stopKillProcess, but killProcessFuture=null.");
            return false;
        }
        return false;
    }
}
