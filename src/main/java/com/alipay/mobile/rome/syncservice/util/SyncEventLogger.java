/*
 * Writes each event as one pipe-separated log line, at info level from logEvent and at error level
 * from logException.
 */
package com.alipay.mobile.rome.syncservice.util;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.Map;

/**
 * Event records of the sync service, written to the log.
 */
public final class SyncEventLogger {
    private SyncEventLogger() {
    }

    public static void logEvent(String event, String time, String param1, String param2, Map<String, String> ext) {
        // Example: event A, time 1, params x and y with no ext gives "A|1|x|y"; a non-null ext is
        // added after one more pipe as the map's toString.
        LogUtils.i("SyncEvent", event + "|" + time + "|" + param1 + "|" + param2 + (ext == null ? "" : "|" + ext));
    }

    public static void logEvent(String event, String time, String param1, String param2) {
        logEvent(event, time, param1, param2, null);
    }

    public static void logException(String event, String time, String param1, String param2, Map<String, String> ext) {
        LogUtils.e("SyncEvent", event + "|" + time + "|" + param1 + "|" + param2 + (ext == null ? "" : "|" + ext));
    }
}
