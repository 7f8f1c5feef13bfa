package com.alipay.mobile.rome.syncsdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitor records of the sync link, written to the log.
 */
public final class MonitorSyncLink {
    private MonitorSyncLink() {
    }

    public static Map<String, String> createNetAppStatMap() {
        return new HashMap<>();
    }

    public static void monitorForException(String syncService, String errorCode) {
        LogUtils.w("MonitorSyncLink", "exception monitor [service=" + syncService + "][code=" + errorCode + "]");
    }
}
