/*
 * Handles clicks on the dialog shown when the APK for res.upgradeVersion is already on disk. The
 * positive button records the click and passes that version's APK path to UpdateUtils.installApk.
 * Every button, positive or not, then calls reInitUpdateDialog and dismisses the dialog.
 */
package com.alipay.mobile.android.security.upgrade.listener;

import android.content.DialogInterface;

import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/** Buttons of the dialog for an APK that was already downloaded silently: install, or later. */
public class SilentUpgradeDialogListener implements DialogInterface.OnClickListener {
    private final ClientUpgradeRes res;
    private final UpdateServices updateServices;

    public SilentUpgradeDialogListener(ClientUpgradeRes res, UpdateServices updateServices) {
        this.res = res;
        this.updateServices = updateServices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The chosen target version is recorded before the installer is started.
            SharePreferenceUtil.setClickUpgradeTargetVersion(res.upgradeVersion, 11);
            UpdateUtils.installApk(UpdatePackageManager.getInstance().getUpgradeApkFilePath(res.upgradeVersion));
        }
        // Runs for every button, not only the positive one.
        updateServices.reInitUpdateDialog();
        dialog.dismiss();
    }
}
