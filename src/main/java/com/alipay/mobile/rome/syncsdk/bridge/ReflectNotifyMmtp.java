package com.alipay.mobile.rome.syncsdk.bridge;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.Map;

/**
 * Notices to the shared (MMTP) link, which belongs to the network SDK. This app does not carry
 * that SDK, so each notice is logged and goes no further.
 */
public final class ReflectNotifyMmtp {
    private ReflectNotifyMmtp() {
    }

    public static void onSyncInitInfoChanged(Map<String, String> params) {
        LogUtils.i("ReflectNotifyMmtp", "onSyncInitInfoChanged " + params);
    }

    public static void onAppResume() {
        LogUtils.i("ReflectNotifyMmtp", "onAppResume");
    }

    public static void onAppLeave() {
        LogUtils.i("ReflectNotifyMmtp", "onAppLeave");
    }

    public static void setUserInfo(String userId, String sessionId, byte[] data3001) {
        LogUtils.i("ReflectNotifyMmtp", "setUserInfo [userId=" + userId + "][3001=" + (data3001 == null ? 0 : data3001.length) + "]");
    }
}
