/*
 * Decides which DexAOP instrumentation runs in the current process by setting bits in
 * DexAOPCenter.sFlag and switching the center on. setContext must run first: it stores the context
 * and parses the JSON config from default preferences. It then uses the process name to choose
 * whether to enable DexAOP, add the perf bit, turn on sampling and apply the task monitor switch.
 * triggerMain later reuses that parsed config for the main process. The enable and disable helpers
 * all go through addFlagLocked and removeFlagLocked, and both of those stop changing flags once
 * enableAllFlagAndLocked has locked them.
 */
package com.alipay.dexaop.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.dexaop.DexAOPCenter;
import com.alipay.dexaop.PerfRecorder;
import com.alipay.dexaop.perf.DumpService;
import com.alipay.dexaop.proxy.DeadLoopListener;
import com.alipay.dexaop.utils.ReflectUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DexAOPMonitor {
    /**
     * Bits OR-ed into DexAOPCenter.sFlag; enablePerfPoints and disablePerfPoints change all three
     * together, while the BG helpers change only bit 1.
     */
    public static final int FLAG_BG = 1;
    public static final int FLAG_PERF = 2;
    public static final int FLAG_LITE_PERF = 4;
    public static final String CONFIG_KEY_PERF_TASK_MONITOR_RUNNABLE = "perf_task_monitor_runnable";
    private static final String[] nonMainInitClasses = {"com.alipay.dexaop.monitor.chain.InvokeChainMonitor"
    };
    private static final String[] mainInitClasses = new String[0];
    private static final String[] maxPriorityInterceptors = {"com.alipay.fusion.intercept"};
    private static final String[] blackListPrefixes = new String[0];
    private static JSONObject config;
    private static boolean taskMonitorEnabled = false;
    private static Context appContext;
    private static boolean sensitiveScene = false;
    private static boolean antSpEnabled = false;
    /**
     * Set only by enableAllFlagAndLocked for the fusion biz and never cleared here, so after that
     * call add and remove requests are logged and dropped.
     */
    private static AtomicBoolean flagLocked = new AtomicBoolean(false);
    private static String lockedBiz = null;

    /**
     * Returns false until setContext has stored a context, so a dead loop found before then is
     * reported instead of thrown.
     */
    private static boolean isDebuggable() {
        if (appContext != null) {
            ApplicationInfo ai = appContext.getApplicationInfo();
            return (ai != null) && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return false;
    }

    /**
     * Synchronized with removeFlagLocked and enableAllFlagAndLocked so their read-modify-write of
     * sFlag cannot overwrite each other; the Throwable logs the caller's stack.
     */
    public static synchronized void addFlagLocked(int flag) {
        if (flagLocked.get()) {
            LoggerFactory.getTraceLogger().info("DexAOPMonitor", "can't call addFlagLocked because flag is locked by " + lockedBiz);
            return;
        }
        LoggerFactory.getTraceLogger().warn("DexAOPMonitor", "addFlagLocked " + flag + ", stack=", new Throwable());
        DexAOPCenter.sFlag = DexAOPCenter.sFlag | flag;
    }

    private static boolean hasLoggedInUser(Context context) {
        // Mode 0 is MODE_PRIVATE; a missing or empty stored id counts as no logged-in user.
        SharedPreferences sharedPreferences = context.getSharedPreferences("secuitySharedDataStore", 0);
        return !TextUtils.isEmpty(sharedPreferences.getString("currentUserId_encrypt", null));
    }

    public static String[] blackInterceptorPackages() {
        return blackListPrefixes;
    }

    /**
     * First checks whether the startup record type names an activity record. Otherwise, on API 28
     * and above, checks whether the named component class is an Activity subclass. A component
     * class that fails to load counts as an activity start, and any other failure returns false.
     */
    private static boolean isActivityStartup() {
        boolean isStartUpActivity = false;
        try {
            Map<String, String> startReasons = LoggerFactory.getProcessInfo().getStartupReason();
            String reason = startReasons != null ? startReasons.get("RecordType") : "";
            isStartUpActivity = "ActivityClientRecord".equals(reason);
            if (!isStartUpActivity && startReasons != null && Build.VERSION.SDK_INT >= 28) {
                String componentName = startReasons.get("ComponentName");
                if (!TextUtils.isEmpty(componentName)) {
                    try {
                        isStartUpActivity = Activity.class.isAssignableFrom(Class.forName(componentName));
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().warn("DexAOPMonitor", e);
                        isStartUpActivity = true;
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("DexAOPMonitor", e);
        }
        return isStartUpActivity;
    }

    /**
     * Only a stored string that parses to 1 turns the switch on; "0", other numbers and unparsable
     * text give false. Unparsable text also leaves the cached taskMonitorEnabled unchanged.
     */
    private static boolean readTaskMonitorSwitch(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String taskMonitor = sharedPreferences.getString(CONFIG_KEY_PERF_TASK_MONITOR_RUNNABLE, "0");
        boolean enabled = false;
        try {
            enabled = Integer.valueOf(taskMonitor) == 1;
            taskMonitorEnabled = enabled;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("DexAOPMonitor", e);
        }
        return enabled;
    }

    public static void disableBgPoints() {
        removeFlagLocked(FLAG_BG);
    }

    public static void disablePerfPoints() {
        removeFlagLocked(FLAG_BG | FLAG_PERF | FLAG_LITE_PERF);
    }

    public static boolean enableANTSP() {
        return antSpEnabled;
    }

    /**
     * Accepts only "fusion", which sets all three bits directly without going through
     * addFlagLocked and then blocks later changes.
     */
    public static synchronized void enableAllFlagAndLocked(String biz) {
        if ("fusion".equals(biz)) {
            flagLocked.set(true);
            lockedBiz = biz;
            DexAOPCenter.sFlag = DexAOPCenter.sFlag | FLAG_BG | FLAG_PERF | FLAG_LITE_PERF;
            LoggerFactory.getTraceLogger().warn("DexAOPMonitor", "enableAllFlagAndLocked called, biz=" + biz, new Throwable());
        } else {
            LoggerFactory.getTraceLogger().warn("DexAOPMonitor", "only fusion biz can call enableAllFlagAndLocked method");
        }
    }

    public static void enableBgPoints() {
        addFlagLocked(FLAG_BG);
    }

    public static void enablePerfPoints() {
        addFlagLocked(FLAG_BG | FLAG_PERF | FLAG_LITE_PERF);
    }

    public static String[] getMaxPriorityInterceptors() {
        return maxPriorityInterceptors;
    }

    public static void init() {
        Log.i("DexAOPMonitor", "take easy, just record caller stack.", new Throwable());
        // mainInitClasses is empty, so only non-main processes run an initializer; each failure is
        // swallowed so the remaining classes still run.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            for (String cls : mainInitClasses) {
                try {
                    ReflectUtil.invokeMethod(cls, "init");
                } catch (Throwable e) {
                }
            }
        } else {
            for (String cls : nonMainInitClasses) {
                try {
                    ReflectUtil.invokeMethod(cls, "init");
                } catch (Throwable e) {
                }
            }
        }
        DexAOPCenter.setDeadLoopListener(new DeadLoopListener() {
            // Holds stacks already reported, so each distinct stack is reported once per process;
            // it is only touched under its own monitor.
            private final Set reportedStacks = new HashSet();

            @Override
            public int maybeDeadLoop(String configId) {
                // Debuggable builds fail fast with an exception; other builds report and return 1.
                if (isDebuggable()) {
                    throw new IllegalStateException("DeadLoop detected, key:" + configId);
                } else {
                    if (appContext != null) {
                        try {
                            Throwable t = new Throwable();
                            String stack = Log.getStackTraceString(t);
                            synchronized (reportedStacks) {
                                if (reportedStacks.add(stack)) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("stack", stack);
                                    LoggerFactory.getMonitorLogger().mtBizReport("BIZ_FRAME", "DEXAOP_ERROR", configId, map);
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    return 1;
                }
            }
        });
    }

    public static boolean isBgPointsEnable() {
        return (DexAOPCenter.sFlag & FLAG_BG) != 0;
    }

    /**
     * Matches by prefix; with the array empty as declared, every name returns false.
     */
    public static boolean isInBlackList(String className) {
        if (blackListPrefixes.length != 0) {
            for (String prefix : blackListPrefixes) {
                if (className.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPerfPointsEnable() {
        return (DexAOPCenter.sFlag & FLAG_PERF) != 0;
    }

    /**
     * taskMonitorEnabled holds the result of the last successful readTaskMonitorSwitch, and is
     * false before any.
     */
    public static boolean isTaskMonitorOpen() {
        return sensitiveScene || taskMonitorEnabled;
    }

    public static boolean isSensitiveScene() {
        return DexAOPMonitor.sensitiveScene;
    }

    /**
     * Besides the fusion lock, removal is refused in the main process while the stored task
     * monitor switch reads 1; the preference is read again on every call.
     */
    public static synchronized void removeFlagLocked(int flag) {
        if (flagLocked.get()) {
            LoggerFactory.getTraceLogger().info("DexAOPMonitor", "can't call removeFlagLocked because flag is locked by " + lockedBiz);
            return;
        }

        Context context = LoggerFactory.getLogContext().getApplicationContext();
        if (context != null && LoggerFactory.getProcessInfo().isMainProcess() && readTaskMonitorSwitch(context)) {
            LoggerFactory.getTraceLogger().warn("DexAOPMonitor", "can't call removeFlagLocked because flag is locked by taskMonitor");
            return;
        }
        LoggerFactory.getTraceLogger().warn("DexAOPMonitor", "removeFlagLocked " + flag + ", stack=", new Throwable());
        // Clears only the given bits: removing FLAG_BG (1) from 7 leaves 6.
        DexAOPCenter.sFlag = DexAOPCenter.sFlag & ~flag;
    }

    public static void setContext(Application context) {
        appContext = context;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Default config used when no "dex_aop_config" preference exists: enabled, delayed in
            // the named sandboxed process, and without the perf bit in main.
            String configJson = sharedPreferences.getString("dex_aop_config", "{\n" +
                    "\t\"enable\": true\n" +
                    ",\t\"delayProcess\": \"sandboxed_privilege_process0\"\n" +
                    ",\t\"disablePerfProcess\": \"main\"\n" +
                    "}");
            // Assigned before the other checks so triggerMain can use it; a parse failure goes to
            // the catch and leaves config at its earlier value.
            config = new JSONObject(configJson);
            LoggerFactory.getTraceLogger().info("DexAOPMonitor", "config=" + configJson);
            if (config.optBoolean("enable", false)) {
                List<String> delayProcess = new ArrayList<String>();
                List<String> disablePerfProcess = new ArrayList<String>();
                List<String> disableNoLoginProcess = new ArrayList<String>();
                // Lists are comma-separated and not trimmed, so each entry must equal the short
                // process name exactly.
                String processes = config.optString("delayProcess", null);
                if (processes != null) {
                    delayProcess.addAll(Arrays.asList(processes.split(",")));
                }
                processes = config.optString("disablePerfProcess", null);
                if (processes != null) {
                    disablePerfProcess.addAll(Arrays.asList(processes.split(",")));
                }
                processes = config.optString("disableNoLoginProcess", null);
                if (processes != null) {
                    disableNoLoginProcess.addAll(Arrays.asList(processes.split(",")));
                }
                final String processName;
                final String childProcessName;
                // The main process is always "main"; other processes use the text after the first
                // colon, so "app:push" gives "push", and a name without a colon is used whole
                // because indexOf returns -1.
                if (LoggerFactory.getProcessInfo().isMainProcess()) {
                    processName = "main";
                    childProcessName = processName;
                } else {
                    processName = LoggerFactory.getProcessInfo().getProcessName();
                    childProcessName = processName.substring(processName.indexOf(":") + 1, processName.length());
                }
                boolean isDelay = delayProcess.contains(childProcessName);
                // A process on the no-login list is delayed, like one on the delay list, while no
                // user id is stored.
                if (!isDelay && disableNoLoginProcess.contains(childProcessName) && !hasLoggedInUser(context)) {
                    LoggerFactory.getTraceLogger().warn("DexAOPMonitor", "disable when user info no exist.");
                    isDelay = true;
                }
                // With the default config the main process is enabled here but gets FLAG_PERF only
                // from triggerMain, because it is listed in disablePerfProcess.
                if (!isDelay) {
                    DexAOPCenter.setEnable(true);
                    if (!disablePerfProcess.contains(childProcessName)) {
                        addFlagLocked(FLAG_PERF);
                    }
                }
                // Sampling needs sampleEnable and either an activity startup or a lite process;
                // stack recording also needs sampleStack.
                if (config.optBoolean("sampleEnable", false) && (isActivityStartup() || LoggerFactory.getProcessInfo().isLiteProcess())) {
                    DexAOPCenter.setPerfSampleEnable(true);
                    if (config.optBoolean("sampleStack", false)) {
                        PerfRecorder.setStackRecordEnable(true, "com.alipay.dexaop.DexAOPEntry");
                    }
                    LoggerFactory.getTraceLogger().info("DexAOPMonitor", "enable perf sample.");
                }
                LoggerFactory.getTraceLogger().info("DexAOPMonitor", "processName:" + childProcessName + ", isDelay:" + isDelay);
                if (DexAOPCenter.isPerfSampleEnable()) {
                    DumpService.initReceiver(context);
                }

                if (LoggerFactory.getProcessInfo().isMainProcess()) {
                    // In the main process a task monitor switch of 1 turns on all three bits even
                    // when the process was delayed.
                    if (readTaskMonitorSwitch(context)) {
                        enablePerfPoints();
                    }
                }
                // Only the exact string "1" enables it.
                antSpEnabled = "1".equals(sharedPreferences.getString("ant_sp_switch_all", "0"));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("DexAOPMonitor", e);
        }
    }

    public static void setSensitiveScene(boolean sensitive) {
        DexAOPMonitor.sensitiveScene = sensitive;
    }

    public static void triggerMain() {
        // Does nothing until setContext has parsed a config; after that, in the main process it
        // enables DexAOP and adds FLAG_PERF whatever the delay and disablePerfProcess lists say,
        // unless the flags are locked.
        if (config == null) {
            return;
        }
        if (config.optBoolean("enable", false) && LoggerFactory.getProcessInfo().isMainProcess()) {
            DexAOPCenter.setEnable(true);
            addFlagLocked(FLAG_PERF);
            LoggerFactory.getTraceLogger().warn("DexAOPMonitor", "enable DexAOP main process.");
        }
    }

}
