/*
 * Sends a database failure to the error log and also as a SYNC_EXP_DB event, with the current
 * millisecond time as its time field.
 */
package com.alipay.mobile.rome.syncservice.util;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/**
 * Logs a failed database operation with its table.
 */
public final class DbErrorLogger {
    private DbErrorLogger() {
    }

    public static void logError(String table, String error) {
        LogUtils.e("SyncDb", "[" + table + "] " + error);
        SyncEventLogger.logEvent("SYNC_EXP_DB", String.valueOf(System.currentTimeMillis()), table, error, null);
    }
}
