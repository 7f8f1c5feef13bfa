// Stand-in for the mPaaS sync (MSS) adapter: each call goes to the framework's long-link sync
// service (LongLinkSyncService, the project's own sync client), as the adapter does.
package com.mpaas.mss.adapter.api;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class MPSync {
    private static LongLinkSyncService service() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LongLinkSyncService.class.getName());
    }

    public static void initialize(Context context) { service().initialize(new Bundle()); }

    public static void updateUserInfo(String userId) { service().updateUserInfo(userId, ""); }

    public static void clearUserInfo() { service().updateUserInfo("", ""); }

    public static void registerBiz(String biz, ISyncCallback callback) {
        service().registerBizCallback(biz, callback);
        service().registerBiz(biz);
    }

    public static void reportMsgReceived(SyncMessage message) { service().reportMsgReceived(message); }

    public static void appToForeground() { service().appToForeground(); }

    public static void appToBackground() { service().appToBackground(); }
}
