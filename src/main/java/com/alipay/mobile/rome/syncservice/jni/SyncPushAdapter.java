/*
 * Registers, at most once per process, a push callback with SyncService. The callback forwards
 * each received sync message to IPCAdapterService.sendMsgToPush under the "message" type with its
 * id and push data, and ignores commands.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;

public class SyncPushAdapter {
    private static boolean registered = false;

    public static void registerListener() {
        // Fast path; the synchronized block repeats the check so two first callers register only
        // one callback.
        if (registered) {
            return;
        }

        synchronized (SyncPushAdapter.class) {
            if (!registered) {
                // Set before the callback is posted and never cleared, so later calls do nothing.
                registered = true;

                ISyncCallback callback = new ISyncCallback() {
                    @Override
                    public void onReceiveMessage(SyncMessage syncMessage) {
                        IPCAdapterService.getInstance().sendMsgToPush("message", syncMessage.id, syncMessage.pushData);
                    }

                    @Override
                    public void onReceiveCommand(SyncCommand syncCommand) {
                        // no-op
                    }
                };

                SyncService.registerPushBusiness(callback);
            }
        }
    }
}
