/*
 * Java-side entry points that forward registrations, upstream sends, receipt reports and sync-key
 * flushes to SyncServiceInner. Every method except sendUpstreamMessage posts a NativeRunnable
 * through SyncNativeDelegate.execute and returns at once. The native work then runs later, and its
 * outcome is not seen by the caller. sendUpstreamMessage waits through executeSync for the native
 * result.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncsdk.jni.SyncNativeDelegate;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.NativeCallable;
import com.alipay.mobile.rome.syncsdk.util.NativeRunnable;

public class SyncService {
    public static void registerUpstreamBusiness(final String appName, final String biz, final ISyncUpCallback syncUpCallback) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncServiceInner.registerUpstreamBusiness(appName, biz, syncUpCallback);
            }
        });
    }

    public static void unregisterUpstreamBusiness(final String appName, final String biz) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncServiceInner.unregisterUpstreamBusiness(appName, biz);
            }
        });
    }

    /**
     * Blocks until the native send returns its string. If executeSync throws, the exception is
     * logged and the empty string is returned.
     */
    public static String sendUpstreamMessage(final SyncUpMessage input) {
        String result = "";

        try {
            result = SyncNativeDelegate.executeSync(new NativeCallable<String>() {
                @Override
                protected final String execute() {
                    return SyncServiceInner.sendUpstreamMessage(input);
                }
            });
        } catch (Exception e) {
            LogUtils.e("SyncService", "execute native function occur exception [func=sendUpstreamMessage][exception=" + e + "]");
        }

        return result;
    }

    public static void registerDownstreamBusiness(final String appName, final String biz, final ISyncCallback syncCallback) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncServiceInner.registerDownstreamBusiness(appName, biz, syncCallback);
            }
        });
    }

    public static void unregisterDownstreamBusiness(final String appName, final String biz) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncServiceInner.unregisterDownstreamBusiness(appName, biz);
            }
        });
    }

    public static void reportBusinessMessageReceived(final SyncMessage message) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncServiceInner.reportBusinessMessageReceived(message);
            }
        });
    }

    /**
     * Only queues the flush; the native call runs after this method returns.
     */
    public static void flushDownstreamSyncKey(final String appName, final String biz, final String principalId, final long syncKey) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncServiceInner.flushDownstreamSyncKey(appName, biz, principalId, syncKey);
            }
        });
    }

    /**
     * SyncPushAdapter calls this to register its single push callback.
     */
    public static void registerPushBusiness(final ISyncCallback syncCallback) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncServiceInner.registerPushBusiness(syncCallback);
            }
        });
    }
}
