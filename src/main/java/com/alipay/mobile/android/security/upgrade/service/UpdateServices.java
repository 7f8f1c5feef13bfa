/*
 * Declares the abstract upgrade service the module calls for version checks, upgrade dialogs,
 * download and install. The update overloads start an upgrade from a caller's UpdateInfo, a sync
 * push, or a package URL with its MD5. The alert overloads show dialogs. In the code here, the
 * dialog listeners call the four-argument update with the CPU-chosen URL, the MD5, the forced flag
 * and a Bundle holding the target version, and then call reInitUpdateDialog.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * The client upgrade service: version check, the upgrade dialogs, download and install.
 */
public abstract class UpdateServices extends ExternalService {
    public abstract void update(UpdateInfo updateInfo);

    public abstract void update(UpgradeSyncInfo upgradeSyncInfo);

    /**
     * UpgradeDialogListener passes a download URL as pkgPath. isForce is true for statuses 203 and
     * 206, and extra carries "update_version".
     */
    public abstract void update(String pkgPath, String md5, boolean isForce, Bundle extra);

    public abstract void update(String pkgPath, String md5, boolean isForce, Bundle extra, UpgradeDownloadCallback callback);

    public abstract void updateImmediately();

    public abstract boolean isUpdating();

    public abstract void checkUpdate(String userId);

    /**
     * Each of the three alert overloads extends the previous one: the second adds a negative
     * button, and the third adds an extra Bundle.
     */
    public abstract void alert(Context context, Drawable icon, String title, String message, String positiveText,
                               OnClickListener positiveClick, OnKeyListener keyListener, boolean cancelable);

    public abstract void alert(Context context, Drawable icon, String title, String message, String positiveText,
                               OnClickListener positiveClick, String negativeText, OnClickListener negativeClick,
                               OnKeyListener keyListener, boolean cancelable);

    public abstract void alert(Context context, Drawable icon, String title, String message, String positiveText,
                               OnClickListener positiveClick, String negativeText, OnClickListener negativeClick,
                               OnKeyListener keyListener, boolean cancelable, Bundle extra);

    /**
     * Both dialog listeners call this after every button press, whether or not a download or
     * install started.
     */
    public abstract void reInitUpdateDialog();

    public abstract void updateCacheJustForRetry(Object upgradeDTO);

    public abstract void updateRpcRes(ClientUpgradeRes clientUpgradeRes);

    public abstract void updateUpgradeInfoCacheForSilent(ClientUpgradeRes updateRes);
}
