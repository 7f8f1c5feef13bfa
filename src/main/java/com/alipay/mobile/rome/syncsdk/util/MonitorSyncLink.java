/*
 * Static helpers that only write warning lines through LogUtils; nothing is sent anywhere else.
 */
package com.alipay.mobile.rome.syncsdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitor records of the sync link, written to the log.
 */
public final class MonitorSyncLink {
    private MonitorSyncLink() {
    }

    /**
     * Each call returns a new empty, mutable map. monitorExp prints whatever map it gets through
     * the map's toString.
     */
    public static Map<String, String> createNetAppStatMap() {
        return new HashMap<>();
    }

    public static void monitorExp(String type, String time, String msg, String connSeq, Map<String, String> stat) {
        LogUtils.w("MonitorSyncLink", type + " [time=" + time + "][seq=" + connSeq + "] " + msg + " " + stat);
    }

    public static void monitorForException(String syncService, String errorCode) {
        LogUtils.w("MonitorSyncLink", "exception monitor [service=" + syncService + "][code=" + errorCode + "]");
    }
}
