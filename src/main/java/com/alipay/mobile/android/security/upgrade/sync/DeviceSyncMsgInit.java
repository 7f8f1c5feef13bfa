/*
 * Runs once as a task: it first registers the upgrade sync listener through a new
 * UpgradeSyncManager, then reports a completed upgrade install. The report is sent only when
 * SharePreferenceUtil says the upgrade succeeded. It maps the stored install type to a label,
 * writes a monitor log carrying the last clicked install version, and then removes the stored
 * target and last-version values.
 */
package com.alipay.mobile.android.security.upgrade.sync;

import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * <pre>
 * 注册升级同步消息监听，并上报升级安装成功
 * </pre>
 */
public class DeviceSyncMsgInit implements Runnable {
    private static final String TAG = "DeviceSyncMsgInit";

    @Override
    public void run() {
        registerUpgradeSync();

        reportInstallSuccess();
    }

    /**
     * 注册升级消息监听
     */
    private void registerUpgradeSync() {
        UpgradeSyncManager upgradeSyncManager = new UpgradeSyncManager();
        upgradeSyncManager.registUpgradeSync();
    }

    /**
     * 升级成功上报
     */
    private void reportInstallSuccess() {
        // Nothing is logged or cleared unless the stored success check passes.
        if (SharePreferenceUtil.checkIsUpgradeSuccess()) {
            LoggerFactory.getTraceLogger().info(TAG, "The latest version is successfully upgraded, version number =");
            int installType = SharePreferenceUtil.getUpgradeInstallType();
            String installTypeString = "INSTALL-BY-NORMAL";
            // An install type matching none of the three constants keeps the INSTALL-BY-NORMAL
            // default set above.
            switch (installType) {
                case SharePreferenceUtil.FORCE_INSTALL:  //强制升级
                    installTypeString = "INSTALL-BY-FORCE";
                    break;
                case SharePreferenceUtil.NORMAL_INSTALL:  //普通升级
                    installTypeString = "INSTALL-BY-NORMAL";
                    break;
                case SharePreferenceUtil.SILENT_INSTALL:  //静默升级
                    installTypeString = "INSTALL-BY-SILENT";
                    break;
                
            }
            // The last version is read here, before the removal calls below clear it.
            LoggerUtils.writeUpdateMonitorLog("UPGRADE-INSTALL-SUCCESS-160216-002", installTypeString, "UpgradeInstallSucccess", "lastversion", SharePreferenceUtil.getClickInstallLastVersion());
            
            /* 上报之后，清除 */
            SharePreferenceUtil.removeClickUpgradeTargetVersion();
            SharePreferenceUtil.removeClickInstallLastVersion();

        }
    
    }
}
