/*
 * Static getters that read the app name, main app name, product version, and the user, device and
 * session ids from the LongLinkAppInfo singleton on every call, so each value reflects its current
 * state; SyncNativeDelegate uses getAppName in its diagnostic report.
 */
package com.alipay.mobile.rome.syncsdk.jni;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;

public class SyncLinkInfo {

    public static String getAppName() {
        return LongLinkAppInfo.getInstance().getAppName();
    }

    public static String getMainAppName() {
        return LongLinkAppInfo.getInstance().getMainAppName();
    }

    public static String getProductVersion() {
        return LongLinkAppInfo.getInstance().getProductVersion();
    }

    public static String getUserId() {
        return LongLinkAppInfo.getInstance().getUserId();
    }

    public static String getDeviceId() {
        return LongLinkAppInfo.getInstance().getDeviceId();
    }

    public static String getSessionId() {
        return LongLinkAppInfo.getInstance().getSessionId();
    }
}
