/*
 * Declares the version-check service that apps extend: the callback given to setMPaaSCheckCallBack
 * is where checkNewVersion's results go, setIntervalTime takes a long interval, and update,
 * installApk and apkFilePath each act on a ClientUpgradeRes from a check.
 */
package com.alipay.mobile.upgrade.service.mpaas;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** Version check that reports each outcome to the app's callback, which shows its own UI. */
public abstract class MPaaSCheckVersionService extends ExternalService {

    /** Outcomes of checkNewVersion. */
    public interface MPaaSCheckCallBack {
        void isUpdating();

        void startCheck();

        void dealDataInValid(Activity activity, ClientUpgradeRes res);

        void dealHasNoNewVersion(Activity activity, ClientUpgradeRes res);

        void alreadyDownloaded(Activity activity, ClientUpgradeRes res, boolean isForceUpdate);

        void onLimit(Activity activity, ClientUpgradeRes res, String msg);

        void showUpgradeDialog(Activity activity, ClientUpgradeRes res, boolean isForceUpdate);

        void onException(Throwable throwable);
    }

    public abstract String apkFilePath(ClientUpgradeRes res);

    public abstract void checkNewVersion(Activity activity);

    public abstract void setMPaaSCheckCallBack(MPaaSCheckCallBack callBack);

    public abstract void setIntervalTime(long intervalTime);

    public abstract void update(ClientUpgradeRes res);

    /**
     * Same as the update above, with an UpgradeDownloadCallback passed in as well.
     */
    public abstract void update(ClientUpgradeRes res, UpgradeDownloadCallback callback);

    public abstract void installApk(ClientUpgradeRes res);

    /**
     * Takes a path string, the same type apkFilePath returns for a response.
     */
    public abstract void installApk(String filePath);
}
