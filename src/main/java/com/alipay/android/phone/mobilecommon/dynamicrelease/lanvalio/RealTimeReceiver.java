/*
 * Turns three broadcast actions into patch work. A config-change broadcast schedules a background
 * sync that copies two patch settings from the config service into the private "ValraTec" shared
 * preferences. The leave-hint and brought-to-foreground broadcasts each tell an instant-run patch
 * manager, reached by reflection, and the DexPatchManager about the client event. The instant-run
 * manager is looked up once per receiver object and then kept in a field. syncLanvalioConfig
 * reaches the config service through the launcher application agent, then passes the same service,
 * preferences, editor and getConfig method to the two sync helpers in turn.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.lanvalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 热补丁实时系统监听者
 * 
 */
public class RealTimeReceiver extends BroadcastReceiver {

    /**
     * When onReceive sees this action, it runs syncLanvalioConfig on the AsyncTaskExecutor instead
     * of the thread that delivered the broadcast.
     */
    public static final String ACTION_CONFIG_CHANGED = "com.alipay.mobile.client.CONFIG_CHANGE";

    /**
     * Tag passed to the instant-run manager's triggerPatch when the app is brought to the
     * foreground.
     */
    public static final String TO_FOREGROUND = "ToForeground";

    /**
     * Tag passed to the instant-run manager's triggerPatch when the user-leave-hint broadcast
     * arrives.
     */
    public static final String USER_LEAVEHINT = "UserLeavehint";


    /**
     * 热补丁实时性监听者
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LoggerFactory.getTraceLogger().info("ValraTec",
            "lanvalio.RealTimeReceiver.onReceive() action="+action);
        // Only these three actions do anything; any other action is logged and then ignored.
        if (ACTION_CONFIG_CHANGED.equals(action)) {
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    syncLanvalioConfig();
                }
            }, "lanvalio.RealTimeReceiver.syncValraTecConfig");
        } else if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(action)) {
            // The instant-run trigger runs first and catches its own errors, so the
            // DexPatchManager call below still runs if the trigger fails.
            triggerInstantRunPatch(RealTimeReceiver.USER_LEAVEHINT);
            try {
                // Leave-hint sends event code 1 and foreground sends 0; each call is wrapped so
                // that a failure is logged as a warning and does not escape onReceive.
                DexPatchManager.getInstance().onClientEvent(1, null);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn("ValraTec", e);
            }
            
        } else if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equals(action)) {
            triggerInstantRunPatch(RealTimeReceiver.TO_FOREGROUND);
            try {
                DexPatchManager.getInstance().onClientEvent(0, null);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn("ValraTec", e);
            }
        }
    }



    /**
     * Loads the instant-run manager class through the application context's class loader on first
     * use, then calls its triggerPatch(String) with the tag. Any failure is only logged; a failed
     * lookup leaves the field null, so the next call tries again.
     */
    private void triggerInstantRunPatch(String tag) {
        try {
            if (mAInstantRunManager == null) {
                Class c = ContextHolder.getContext().getClassLoader().loadClass("com.alipay.instantrun.compat.AInstantRunManager");
                mAInstantRunManager = ReflectUtil.invokeMethod(c, "getInstance");
            }

            ReflectUtil.invokeMethod(mAInstantRunManager, "triggerPatch", new Class[] {String.class}, new Object[]{tag});
        } catch (Throwable e) {
            TraceLogger.e("ValraTec", e);
        }

    }

    /**
     * Instance of the instant-run manager obtained by reflection; it stays null until
     * triggerInstantRunPatch gets one successfully.
     */
    Object mAInstantRunManager = null;


    /**
     * 同步热补丁配置
     */
    public static void syncLanvalioConfig() {
        try {
            //1,取配置
            Object holder = ReflectUtil.invokeMethod("com.alipay.mobile.framework.LauncherApplicationAgent", "getInstance");
            Object context = ReflectUtil.invokeMethod(holder, "getMicroApplicationContext");
            Object service = ReflectUtil.invokeMethod(context, "findServiceByInterface", new Class[]{String.class}, new String[]{"com.alipay.mobile.base.config.ConfigService"});
            // Without a config service the sync stops with a debug log and leaves the stored
            // preferences unchanged.
            if (service == null) {
                LoggerFactory.getTraceLogger().debug("ValraTec", "syncValraTecConfig configService = null");
                return;
            }
            // getConfig(String) is found on the service's runtime class once and used by both
            // helpers, one key each.
            Method getConfigMethod = service.getClass().getMethod("getConfig", new Class[]{String.class});
            getConfigMethod.setAccessible(true);

            Context applicationContext = (Context) ReflectUtil.invokeMethod(context, "getApplicationContext");
            SharedPreferences sp = applicationContext.getSharedPreferences("ValraTec", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // In this inner try, an exception from syncIsForce means syncPattern is skipped for
            // this sync.
            try {
                syncIsForce(service, sp, editor, getConfigMethod);
                syncPattern(service, sp, editor, getConfigMethod);
            } catch (Throwable t2) {
                LoggerFactory.getTraceLogger().warn("ValraTec", t2);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("ValraTec", t);
        }
    }

    /**
     * 同步热补丁是否强制生效配置
     * @param configService
     * @param sp
     * @param editor
     * @param getConfigMethod
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private static void syncIsForce(
            Object configService,
            SharedPreferences sp,
            SharedPreferences.Editor editor,
            Method getConfigMethod
    ) throws IllegalAccessException, InvocationTargetException {
        String newIsForce = (String) getConfigMethod.invoke(configService, new String[]{"lanvalio_isforce"});
        LoggerFactory.getTraceLogger().debug("ValraTec", "syncIsForce(newIsForce=" + newIsForce + ")");
        if (!TextUtils.isEmpty(newIsForce)) {
            // The stored value defaults to true. A first config of "true" therefore writes
            // nothing, while any other non-empty text parses to false and is written; for example,
            // "yes" stores false.
            boolean oldIsForce = sp.getBoolean("lanvalio_isforce", true);
            LoggerFactory.getTraceLogger().debug("ValraTec", "syncIsForce(oldIsForce=" + oldIsForce + ")");
            boolean newIsForceB = Boolean.parseBoolean(newIsForce);
            if (newIsForceB != oldIsForce) {
                editor.putBoolean("lanvalio_isforce", newIsForceB).apply();
            }
        }
    }

    /**
     * 同步热补丁清理策略配置
     * @param configService
     * @param sp
     * @param editor
     * @param getConfigMethod
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private static void syncPattern(
            Object configService,
            SharedPreferences sp,
            SharedPreferences.Editor editor,
            Method getConfigMethod
    ) throws IllegalAccessException, InvocationTargetException {
        String newPattern = (String) getConfigMethod.invoke(configService, new String[]{"lanvalio_clean_pattern"});
        LoggerFactory.getTraceLogger().debug("ValraTec", "syncPattern(newPattern=" + newPattern + ")");
        if (!TextUtils.isEmpty(newPattern)) {
            // A null default means the first non-empty pattern always counts as a change and is
            // stored.
            String oldPattern = sp.getString("lanvalio_clean_pattern", null);
            LoggerFactory.getTraceLogger().debug("ValraTec", "syncPattern(oldPattern=" + oldPattern + ")");
            if (!TextUtils.equals(newPattern, oldPattern)) {
                editor.putString("lanvalio_clean_pattern", newPattern).apply();
                // The AndFix manager receives the pattern only when it differs from the stored
                // one, so an unchanged pattern is not set again on each sync.
                AlipayAndfixManager.getInstance().setCleanPatchPattern(newPattern);
            }
        }
    }

}
