// Stand-in for the mPaaS sync (MSS) adapter: hands each call to the LongLinkSyncService that the
// framework gives out (the project's own sync service, which keeps the link to the sync server).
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

    /** The framework creates and starts the sync service on first lookup. */
    public static void initialize(Context context) { service(); }

    public static void updateUserInfo(String user) { service().updateUserInfo(user, null); }

    public static void clearUserInfo() { service().updateUserInfo(null, null); }

    public static void registerBiz(String biz, ISyncCallback callback) { service().registerBizCallback(biz, callback); }

    public static void reportMsgReceived(SyncMessage message) { service().reportMsgReceived(message); }

    public static void appToForeground() { service().appToForeground(); }

    public static void appToBackground() { service().appToBackground(); }
}
