/*
 * Log observer that prints each collected BailingualLog to Android Logcat, using the event name as
 * the tag and the message as the text. Error records go to Log.e, with the throwable attached when
 * present, and info records go to Log.i. Diagnosis records are dropped, and debug records and any
 * unknown level go to Log.d. Only the error branch passes the exception on, so throwables on other
 * levels are not printed.
 */
package com.iap.mobile.bailingual.request;

import android.util.Log;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.api.BailingualLog;
import com.iap.mobile.bailingual.api.IBailingualLogObserverProtocol;

/**
 * 将日志输出到 Logcat
 */

public class LogcatLogObserver implements IBailingualLogObserverProtocol {

    public void clientDidCollectLog(BailingualClient client, BailingualLog log) {
        switch (log.getLogLevel()) {
            case BailingualLog.LOG_LEVEL_ERROR:
                if (log.getException() == null) {
                    Log.e(log.getEventName(), log.getMsg());
                } else {
                    Log.e(log.getEventName(), log.getMsg(), log.getException());
                }
                break;
            case BailingualLog.LOG_LEVEL_INFO:
                Log.i(log.getEventName(), log.getMsg());
                break;
            case BailingualLog.LOG_LEVEL_DIAGNOSIS:
                // Diagnosis records, which logEvent sends with parameters and no message, are not
                // printed.
                break;
            case BailingualLog.LOG_LEVEL_DEBUG:
            // Unrecognized levels fall through to debug output instead of being dropped.
            default:
                Log.d(log.getEventName(), log.getMsg());
                break;
        }
    }
}
