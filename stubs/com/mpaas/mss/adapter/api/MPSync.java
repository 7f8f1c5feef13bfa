// Stand-in for the mPaaS sync adapter (com.mpaas.mss.adapter.api.MPSync): hands each call to the
// LongLinkSyncService that the framework gives out.
package com.mpaas.mss.adapter.api;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class MPSync {
    private static LongLinkSyncService service() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(LongLinkSyncService.class.getName());
    }

    public static void initialize(Context context) {
        service();
    }

    public static void updateUserInfo(String userId) {
        service().updateUserInfo(userId, null);
    }

    public static void clearUserInfo() {
        service().updateUserInfo(null, null);
    }

    public static void registerBiz(String bizType, ISyncCallback callback) {
        service().registerBizCallback(bizType, callback);
    }

    public static void unregisterBiz(String bizType) {
        service().unregisterBizCallback(bizType);
    }

    public static void reportMsgReceived(SyncMessage syncMessage) {
        service().reportMsgReceived(syncMessage);
    }

    public static void appToForeground() {
        service().appToForeground();
    }

    public static void appToBackground() {
        service().appToBackground();
    }
}
