/*
 * Wraps LogCatLog so every message is written under the single tag "markdown". Each message is
 * prefixed with the caller's key and a colon; for example, logDebug("Utils", "x") writes
 * "Utils:x".
 */
package markdown;

import com.alipay.mobile.common.logging.LogCatLog;

public class MarkdownLog {

    private static final String tag="markdown";
    /**
     * debug Log
     */
    public static void logDebug(String key, String msg) {
        LogCatLog.d(tag, key + ":" + msg);
    }

    public static void logError(String key, String msg) {
        LogCatLog.e(tag, key + ":" + msg);
    }

    public static void logErrorWithThrowable(String key, String msg, Throwable e) {
        // Adds a trailing colon after msg, so the throwable's output follows "key:msg:".
        LogCatLog.e(tag, key + ":" + msg+":", e);
    }

    public static void logThrowable(String key, Throwable tr) {
        LogCatLog.e(tag, key + ":", tr);
    }

    public static void logInfo(String key, String msg) {
        LogCatLog.i(tag, key + ":" + msg);
    }

    public static void logWarning(String key, String msg) {
        LogCatLog.w(tag, key + ":" + msg);
    }
}
