/*
 * Handles the buttons of the normal and forced upgrade dialogs. The positive button hands the
 * CPU-specific download URL and MD5 to UpdateServices.update; any other button calls later(); the
 * dialog is dismissed in both cases. startDownload and later are public, so they can also run
 * without a click, and both call reInitUpdateDialog.
 */
package com.alipay.mobile.android.security.upgrade.listener;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** Buttons of the normal and forced upgrade dialogs: update now downloads, later closes. */
public class UpgradeDialogListener implements DialogInterface.OnClickListener {
    private final ClientUpgradeRes res;
    private final UpdateServices updateServices;

    public UpgradeDialogListener(ClientUpgradeRes res, UpdateServices updateServices) {
        this.res = res;
        this.updateServices = updateServices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            startDownload();
        } else {
            later();
        }
        dialog.dismiss();
    }

    public void startDownload() {
        Bundle extra = new Bundle();
        // The target version reaches the service in the Bundle under "update_version".
        extra.putString("update_version", res.upgradeVersion);
        // A status of 203 or 206 marks the download as forced: 206 gives true and 200 gives false.
        // A null status counts as not forced, and the null check avoids unboxing a null Integer.
        boolean isForce = res.resultStatus != null && (res.resultStatus == 203 || res.resultStatus == 206);
        updateServices.update(UpgradeCpuSelectorHelper.getDownloadURL(res), UpgradeCpuSelectorHelper.getFullMd5(res), isForce, extra);
        updateServices.reInitUpdateDialog();
    }

    public void later() {
        updateServices.reInitUpdateDialog();
        // Resets the dialog first, then calls UpdateUtils.updateNotify.
        UpdateUtils.updateNotify();
    }
}
