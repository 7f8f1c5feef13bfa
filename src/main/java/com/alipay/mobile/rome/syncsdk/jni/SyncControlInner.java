/*
 * Declares JNI entry points whose bodies live in native code; calling one before its library is
 * loaded throws UnsatisfiedLinkError. The class is package-private, so outside this package these
 * are reached through SyncControl, which routes each call via SyncNativeDelegate.
 */
package com.alipay.mobile.rome.syncsdk.jni;

import java.util.Map;

class SyncControlInner {
    public static native void initialize();

    public static native void notifyOnForeground();

    public static native void notifyOnBackground();

    public static native void notifyNetworkChanged(boolean available);

    public static native void receiveData(String amnetId, byte[] data);

    public static native byte[] collectMessage3001();

    public static native void collectInitInfo(Map<String, String> paramsMap);

    public static native void notifyLogin(String uid, String sid);

    public static native void notifyLogout();

    public static native void notifySwitchApp(String appName, String appVer, String deviceId, String userId, String sessionId);

    public static native void terminate();
}
