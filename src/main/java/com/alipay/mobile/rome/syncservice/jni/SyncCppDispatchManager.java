/*
 * Posts native message dispatches onto SyncNativeDelegate as plain Runnables, so both methods
 * return before SyncCppDispatchManagerInner runs.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.syncsdk.jni.SyncNativeDelegate;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;

public class SyncCppDispatchManager {
    public static void dispatchMessage(final String appName, final String biz) {
        SyncNativeDelegate.execute(new Runnable() {
            @Override
            public void run() {
                SyncCppDispatchManagerInner.dispatchMessage(appName, biz);
            }
        });
    }

    /**
     * The packet is captured by reference and read only when the posted task runs.
     */
    public static void dispatchMessageDirect(final SyncMsgDbModel syncPacket) {
        SyncNativeDelegate.execute(new Runnable() {
            @Override
            public void run() {
                SyncCppDispatchManagerInner.dispatchMessageDirect(syncPacket);
            }
        });
    }
}
