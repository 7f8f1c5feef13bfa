/*
 * Gets the current time from the framework's server-time executor, found through BeehiveService
 * and cached in a static field after the first successful lookup. While no executor is available
 * the lookup is repeated on every call. currentTimeMillis falls back to the device clock and
 * getServerTime to -1 when the executor is missing or an exception is logged.
 */
package com.mpaas.cdp.util;

import com.alipay.mobile.beehive.api.BeehiveService;
import com.alipay.mobile.beehive.api.GetServerTimeExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class TimeUtil {
    private static GetServerTimeExecutor serverTimeExecutor;

    public static long currentTimeMillis() {
        try {
            // Stays null until BeehiveService is found and supplies an executor.
            if (null == serverTimeExecutor) {
                BeehiveService beehiveService = (BeehiveService)
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                                findServiceByInterface(BeehiveService.class.getName());
                if (null != beehiveService) {
                    serverTimeExecutor = beehiveService.getGetServerTimeExecutor();
                }
            }
            if (null != serverTimeExecutor) {
                return serverTimeExecutor.get();
            }
        } catch (Exception e) {
            AdLog.e(e);
        }
        return System.currentTimeMillis();
    }

    public static long getServerTime(boolean isInterface) {
        try {
            if (null == serverTimeExecutor) {
                BeehiveService beehiveService = (BeehiveService)
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                                findServiceByInterface(BeehiveService.class.getName());
                if (null != beehiveService) {
                    serverTimeExecutor = beehiveService.getGetServerTimeExecutor();
                }
            }
            if (null != serverTimeExecutor) {
                return serverTimeExecutor.getServerTime(isInterface);
            }
        } catch (Exception e) {
            AdLog.e(e);
        }
        // -1 marks that no server time could be obtained.
        return -1;
    }

    public static long getServerTime() {
        return TimeUtil.getServerTime(true);
    }
}
