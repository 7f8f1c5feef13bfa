/*
 * Declares the native entry points for registering and unregistering downstream, push and upstream
 * business callbacks, flushing a downstream sync key, reporting a received message and sending an
 * upstream message. Every method is static and implemented in native code, so each call throws
 * UnsatisfiedLinkError unless the native library has been loaded first.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

class SyncServiceInner {
    public static native void flushDownstreamSyncKey(String appName, String bizType, String userId, long syncKey);

    public static native void registerDownstreamBusiness(String appName, String bizType, ISyncCallback callback);

    public static native void registerPushBusiness(ISyncCallback callback);

    public static native void registerUpstreamBusiness(String appName, String bizType, ISyncUpCallback callback);

    public static native void reportBusinessMessageReceived(SyncMessage syncMessage);

    /**
     * Returns whatever string the native side produces for the upstream message; nothing here
     * checks or transforms it.
     */
    public static native String sendUpstreamMessage(SyncUpMessage syncUpMessage);

    public static native void unregisterDownstreamBusiness(String appName, String bizType);

    public static native void unregisterUpstreamBusiness(String appName, String bizType);
}
