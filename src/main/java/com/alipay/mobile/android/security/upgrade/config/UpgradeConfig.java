/*
 * Keeps a single lazily created instance that forwards app data queries to an AppDataProvider
 * given through setAppDataProvider. Until a provider is set, the getters return null. The one
 * exception is the sync business name, which falls back to a fixed default.
 */
package com.alipay.mobile.android.security.upgrade.config;

import android.graphics.drawable.Drawable;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * @ClassName: UpgradeConfig
 * @Description: 升级配置信息，包括应用数据
 */
public class UpgradeConfig {

    private static final String TAG = "UpgradeConfig";

    private static UpgradeConfig sInstance;

    private AppDataProvider mAppDataProvider;

    private UpgradeConfig() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized UpgradeConfig getInstance() {
        if (sInstance == null) {
            sInstance = new UpgradeConfig();
        }
        return sInstance;
    }

    public String[] getCanAlertPages() {
        String[] whiteList = null;
        if (mAppDataProvider != null) {
            whiteList = mAppDataProvider.getCanAlertPages();
        }
        // Only the first whitelist entry is logged, or a note when the whitelist is null or empty.
        LoggerFactory.getTraceLogger().debug(TAG,
                whiteList == null || whiteList.length == 0 ? "Whitelist is empty" : whiteList[0]);
        return whiteList;
    }

    public String getCurrentUserId() {
        if (mAppDataProvider != null) {
            return mAppDataProvider.getCurrentUserId();
        }
        return null;
    }

    public Drawable getUpgradeDialogIcon() {
        if (mAppDataProvider != null) {
            return mAppDataProvider.getUpgradeDialogIcon();
        }
        return null;
    }

    /**
     * 获取升级 sync 的业务名称
     */
    public String getUpgradeSyncBizName() {
        if (mAppDataProvider != null) {
            return mAppDataProvider.getUpgradeSyncBizName();
        }
        // Fallback used when no provider has been set.
        return "MS-DUPGRADE";
    }

    public void setAppDataProvider(AppDataProvider appDataProvider) {
        // Replaces any earlier provider. Passing null brings back the fallback results.
        this.mAppDataProvider = appDataProvider;
    }

}
