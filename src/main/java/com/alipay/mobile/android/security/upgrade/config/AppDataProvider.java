package com.alipay.mobile.android.security.upgrade.config;

import android.graphics.drawable.Drawable;

/**
 * Supplied by the app through UpgradeConfig.setAppDataProvider: the pages that may show the
 * upgrade dialog, the signed-in user, the dialog icon and the sync biz name.
 */
public interface AppDataProvider {
    String[] getCanAlertPages();

    String getCurrentUserId();

    Drawable getUpgradeDialogIcon();

    String getUpgradeSyncBizName();
}
