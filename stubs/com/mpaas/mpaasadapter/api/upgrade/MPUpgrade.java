// Stand-in for the mPaaS upgrade adapter (MPUpgrade), which is not served: it runs the app's own
// upgrade module (CheckNewVersionBiz, MPaaSCheckVersionService) that the framework registers.
package com.mpaas.mpaasadapter.api.upgrade;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.util.UpgradeConstants;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.upgrade.service.CheckNewVersionBiz;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobile.upgrade.service.mpaas.impl.MPaaSCheckVersionServiceImpl;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class MPUpgrade {
    private ClientUpgradeRes lastRes;
    private boolean showDefaultNotification = true;

    private static MPaaSCheckVersionService service() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MPaaSCheckVersionService.class.getName());
    }

    /** Sends the version check at once on the calling thread; null when the RPC fails. */
    public ClientUpgradeRes fastGetClientUpgradeRes() {
        try {
            lastRes = new CheckNewVersionBiz().checkNewVersion();
        } catch (RuntimeException e) {
            lastRes = null;
        }
        return lastRes;
    }

    /** Judges the last fetched answer (fetching one when none is kept). */
    public int fastCheckHasNewVersion() {
        ClientUpgradeRes res = lastRes != null ? lastRes : fastGetClientUpgradeRes();
        if (res == null || res.resultStatus == null) {
            return UpgradeConstants.HAS_SOME_ERROR;
        }
        int s = res.resultStatus;
        return s == 202 || s == 203 || s == 204 || s == 206
                ? UpgradeConstants.HAS_NEW_VERSION : UpgradeConstants.HAS_NO_NEW_VERSION;
    }

    public void setShowDefaultNotification(boolean show) {
        showDefaultNotification = show;
    }

    public void setUpgradeCallback(MPaaSCheckVersionService.MPaaSCheckCallBack callBack) {
        service().setMPaaSCheckCallBack(callBack);
    }

    public void checkNewVersion(Activity activity) {
        service().checkNewVersion(activity);
    }

    public void update(ClientUpgradeRes res, UpgradeDownloadCallback callback) {
        service().update(res, callback);
    }

    public void setForceExitCallback(UpgradeForceExitCallback callback) {
        MPaaSCheckVersionServiceImpl.setForceExitCallBack(callback);
    }
}
