/*
 * Each report method writes one debug line "kind|id|analytics" under the tag mPush.Report. A null
 * message logs null for both fields instead of being dereferenced.
 */
package com.alipay.pushsdk.content;

import com.alipay.pushsdk.data.MPPushMsg;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Behaviour records of push messages: arrived, opened, ignored.
 */
public final class AliPushRcvServiceReporter {
    private static final String TAG = "mPush.Report";

    private AliPushRcvServiceReporter() {
    }

    public static void reportPushArrived(MPPushMsg msg) {
        report("arrived", msg);
    }

    public static void reportPushOpen(MPPushMsg msg) {
        report("open", msg);
    }

    public static void reportPushIgnored(MPPushMsg msg) {
        report("ignored", msg);
    }

    private static void report(String kind, MPPushMsg msg) {
        // Both fields go through string concatenation, so a null id or analytics value prints as
        // the text "null".
        LogUtil.d(TAG, kind + "|" + (msg == null ? null : msg.getId()) + "|" + (msg == null ? null : msg.getAnalytics()));
    }
}
