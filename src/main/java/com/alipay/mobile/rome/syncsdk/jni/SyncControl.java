/*
 * Wraps each native SyncControlInner call in a task and routes it through SyncNativeDelegate.
 * Calls made before the native side is ready are queued and replayed in submission order once it
 * loads. Notifications use execute and return at once, possibly before the native call has run.
 * The two collect methods use executeSync instead: they run immediately on the calling thread and
 * fail rather than queue when the delegate is not yet initialized.
 */
package com.alipay.mobile.rome.syncsdk.jni;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.NativeCallable;
import com.alipay.mobile.rome.syncsdk.util.NativeRunnable;

import java.util.Map;

public class SyncControl {

    public static void initialize() {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncControlInner.initialize();
            }
        });
    }

    public static void notifyOnForeground() {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncControlInner.notifyOnForeground();
            }
        });
    }

    public static void notifyOnBackground() {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncControlInner.notifyOnBackground();
            }
        });
    }

    public static void notifyNetworkChanged(final boolean available) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncControlInner.notifyNetworkChanged(available);
            }
        });
    }

    /**
     * The array is captured by reference, so if the task is queued, any later change the caller
     * makes to it is what the native call receives.
     */
    public static void receiveData(final String amnetId, final byte[] data) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncControlInner.receiveData(amnetId, data);
            }
        });
    }

    /**
     * Returns null both when the delegate is not initialized and when the native call throws, the
     * same value a null native result gives; nothing is queued, since executeSync either runs now
     * or throws.
     */
    public static byte[] collectMessage3001() {
        try {
            return SyncNativeDelegate.executeSync(new NativeCallable<byte[]>() {
                @Override
                protected final byte[] execute() {
                    return SyncControlInner.collectMessage3001();
                }
            });
        } catch (Exception e) {
            LogUtils.e("SyncControl", "execute native function occur exception [func=collectMessage3001][exception=" + e + "]");
            return null;
        }
    }

    /**
     * Returns true only when the native call ran without throwing; false means the delegate was
     * uninitialized or the native call threw, and the error is logged.
     */
    public static boolean collectInitInfo(final Map<String, String> paramsMap) {
        try {
            SyncNativeDelegate.executeSync(new NativeRunnable() {
                @Override
                protected final void execute() {
                    SyncControlInner.collectInitInfo(paramsMap);
                }
            });
        } catch (Exception e) {
            LogUtils.e("SyncControl", "execute native function occur exception [func=collectInitInfo][exception=" + e + "]");
            return false;
        }
        return true;
    }

    public static void notifyLogin(final String uid, final String sid) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncControlInner.notifyLogin(uid, sid);
            }
        });
    }

    public static void notifyLogout() {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncControlInner.notifyLogout();
            }
        });
    }

    public static void notifySwitchApp(final String appName, final String appVer, final String deviceId, final String userId,
                                       final String sessionId) {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncControlInner.notifySwitchApp(appName, appVer, deviceId, userId, sessionId);
            }
        });
    }

    /**
     * Goes through the same queue as the other notifications, so a terminate issued before
     * initialization runs after any earlier queued calls instead of discarding them.
     */
    public static void terminate() {
        SyncNativeDelegate.execute(new NativeRunnable() {
            @Override
            protected final void execute() {
                SyncControlInner.terminate();
            }
        });
    }
}
