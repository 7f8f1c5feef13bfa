/*
 * Fills a caller's map with up to five identity fields read from the LongLinkAppInfo singleton.
 */
package com.alipay.mobile.rome.syncsdk.zlink2.adaptor;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;

import java.util.Map;

/**
 * The sync channel's init info for the link: user, session, device, app and version.
 */
public final class AmnetCallbackImpl {
    private AmnetCallbackImpl() {
    }

    public static void collectSyncChannel(Map<String, String> params) {
        LongLinkAppInfo info = LongLinkAppInfo.getInstance();
        put(params, "userId", info.getUserId());
        put(params, "sessionId", info.getSessionId());
        put(params, "deviceId", info.getDeviceId());
        put(params, "appName", info.getAppName());
        put(params, "productVersion", info.getProductVersion());
    }

    private static void put(Map<String, String> params, String key, String value) {
        // Null values are skipped. A key missing from the map means its value was unknown, and an
        // entry already under that key is left as it was.
        if (value != null) {
            params.put(key, value);
        }
    }
}
