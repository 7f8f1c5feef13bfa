/*
 * Two static lookups: fetchSyncCfg asks the launcher's micro-application context for the
 * ConfigService and reads the sync_cfg entry, and isDebugMode checks the debuggable flag of the
 * stored application context.
 */
package com.alipay.mobile.rome.syncsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Reads the sync configuration ("sync_cfg", a JSON string) from the mPaaS config service.
 */
public final class EnvConfigHelper {
    public static final String SYNC_CFG_KEY = "sync_cfg";

    private EnvConfigHelper() {
    }

    public static String fetchSyncCfg() {
        // Any Throwable from the lookup or the read is logged and becomes null, the same result as
        // a missing service.
        try {
            ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            return configService == null ? null : configService.getConfig(SYNC_CFG_KEY);
        } catch (Throwable e) {
            LogUtils.w("EnvConfigHelper", "fetchSyncCfg: " + e);
            return null;
        }
    }

    public static boolean isDebugMode() {
        Context ctx = AppContextHelper.getApplicationContext();
        // Without a stored context the app counts as not debuggable.
        return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
