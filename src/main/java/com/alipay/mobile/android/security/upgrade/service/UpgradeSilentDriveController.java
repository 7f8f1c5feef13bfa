/*
 * Starts a silent background download of an upgrade package after user login. onUserLoginEvent
 * calls doSilentDownload, which checks a remote switch and then schedules a task two minutes
 * later. That task loads the saved silent-upgrade info and, if the strategy passes, starts the
 * download with the URL and MD5 chosen by UpgradeCpuSelectorHelper. Config values are read by
 * reflection on ConfigService, loaded through the class loader of the
 * "android-phone-mobilesdk-commonbizservice" bundle. The strategy requires a newer version, a
 * channel not on the black list, silentType 1 and isWifi 1.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public class UpgradeSilentDriveController {

    protected static final String TAG = "UpgradeSilentDriveController";
    /**
     * 120000 ms, so the check runs two minutes after it is scheduled.
     */
    private static final long DELAY_MILLS = 120000;

    private static final String SILENT_CAN_DOWNLOAD = "SilentCanDownload";
    private static final String SPLITTER = ",";
    private static final String SILENT_BLACK_CHANNEL = "SilentBlackChannel";
    private static final int SILENT_TYPE_CAN_DOWNLOAD = 1;
    private static final int SILENT_TYPE_CAN_NOT_DOWNLOAD = 0;
    private static final int WIFI_CAN_NOT_SILENT_DOWNLOAD = 0;
    private static final int WIFI_CAN_SILENT_DOWNLOAD = 1;

    /**
     * The switch is read at call time. The upgrade info and the strategy are evaluated only when
     * the delayed task runs, so they reflect the state two minutes later.
     */
    private static void doSilentDownload() {
        if (!isCanSilentDownload()) {
            LoggerFactory.getTraceLogger().debug(TAG,"The silent switch is off and the logic of silent download is not executed.");
            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG,"The silent switch is on, and the logic of silent download can be executed.");

        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(TaskScheduleService.class.getName());
        taskScheduleService.acquireScheduledExecutor().schedule(new Runnable() {
            @Override
            public final void run() {
                // A null result means no silent-upgrade info is available, and nothing is
                // downloaded.
                ClientUpgradeRes upgradeRes = UpgradeSilentManager.getUpgradeInfoForSilent();
                if (null == upgradeRes) {
                    LoggerFactory.getTraceLogger().debug(TAG,"upgradeRes is null");
                    return;
                }
                // pre upgradeForSilent download
                if (isConformPreSilentDownloadStrategy(upgradeRes)) {
                    UpgradeSilentManager.startSilentDownload(UpgradeCpuSelectorHelper.getDownloadURL(upgradeRes), upgradeRes.upgradeVersion, UpgradeCpuSelectorHelper.getFullMd5(upgradeRes));
                }
            }
        }, DELAY_MILLS, TimeUnit.MILLISECONDS);
    }

    /**
     * Invokes getConfig("SilentCanDownload") by reflection on the external ConfigService. Only the
     * exact value "NO" disables silent download. Null, any other value, or any reflection or
     * lookup failure leaves it enabled.
     */
    public static boolean isCanSilentDownload() {
        String isCanDownload = null;
        try {
            ClassLoader classLoader = LauncherApplicationAgent.getInstance().getBundleContext()
                    .findClassLoaderByBundleName("android-phone-mobilesdk-commonbizservice");
            ExternalService externalService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface("com.alipay.mobile.base.config.ConfigService");
            Class<?> configService = classLoader.loadClass("com.alipay.mobile.base.config.ConfigService");
            Method method = configService.getDeclaredMethod("getConfig", String.class);
            isCanDownload = (String) method.invoke(externalService, SILENT_CAN_DOWNLOAD);
        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().error(TAG, "isCanSilentDownload():" + isCanDownload, ex);
        }
        // ON
        if ("NO".equals(isCanDownload)) {
            return false;
        }
        return true;
    }

    /**
     * If the installed version is the same as or newer than the offered one, the stored silent
     * info is removed and false is returned. For example, installed 10.2.0 against offered 10.2.0
     * gives cmp 0. Otherwise all three of these conditions must hold: the channel is not
     * black-listed, silentType is 1 and isWifi is 1.
     */
    private static boolean isConformPreSilentDownloadStrategy(ClientUpgradeRes upgradeRes) {
        AppInfo appInfo = AppInfo.getInstance();
        int cmp = SharePreferenceUtil.compareVersionIgnoreLength(appInfo.getmProductVersion(), upgradeRes.upgradeVersion);
        if (cmp >= 0) {
           UpgradeSilentManager.removeUpgradeInfoForSilent();
           LoggerFactory.getTraceLogger().debug(TAG,"Silent upgrade version is less than or equal to the current version, and no silent download");
           return false;
        }
        boolean isBlackChannel = isInBlackChannel();
        int isWifi = upgradeRes.isWifi;
        int silentType = upgradeRes.silentType;

        LoggerFactory.getTraceLogger().debug(TAG,"Silent upgrade conditions judgment：" + "isBlackChannel="+isBlackChannel+" silentType="+silentType+" isWifi="+isWifi);

        if (!isBlackChannel && SILENT_TYPE_CAN_DOWNLOAD == silentType && WIFI_CAN_SILENT_DOWNLOAD == isWifi) {
            return true;
        }
        return false;
    }

    /**
     * Splits channelIds by split, which String.split treats as a regex; "," matches literally.
     * Each entry is compared case-insensitively with currentChannelId, so "a,B" with "b" gives
     * true. Entries are not trimmed, so " b" does not match "b". A null or empty list gives false.
     */
    private static boolean isHaveCurrentChannelId(String currentChannelId, String channelIds, String split) {
        boolean isHave = false;
        try {
            if (!TextUtils.isEmpty(channelIds)) {
                String array[] = channelIds.split(split);
                if (null != array && array.length > 0) {
                    for (String channelId : array) {
                        if (channelId.equalsIgnoreCase(currentChannelId)) {
                            isHave = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        LoggerFactory.getTraceLogger().info(TAG, "isHaveCurrentChannelId is " + String.valueOf(isHave));
        return isHave;
    }

    /**
     * Reads "SilentBlackChannel" the same reflective way. A null value or any failure gives false,
     * meaning the channel is treated as not black-listed.
     */
    public static boolean isInBlackChannel() {
        boolean isBlackChannel = false;
        String channelIds = null;
        try {
            ClassLoader classLoader = LauncherApplicationAgent.getInstance().getBundleContext()
                    .findClassLoaderByBundleName("android-phone-mobilesdk-commonbizservice");
            ExternalService externalService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface("com.alipay.mobile.base.config.ConfigService");
            Class<?> configService = classLoader.loadClass("com.alipay.mobile.base.config.ConfigService");
            Method method = configService.getDeclaredMethod("getConfig", String.class);

            channelIds = (String) method.invoke(externalService, SILENT_BLACK_CHANNEL);
            if (null != channelIds) {
                isBlackChannel = isHaveCurrentChannelId(AppInfo.getInstance().getmChannels(), channelIds, SPLITTER);
                LoggerFactory.getTraceLogger().info(TAG, "channel_id black channel is " + String.valueOf(isBlackChannel));
            }
        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().error(TAG, "channel_id black channel is "+isBlackChannel+" channelIds:"+channelIds, ex);
        }
        return isBlackChannel;
    }

    /**
     * Returns at once after the switch check; any download work happens in the task scheduled by
     * doSilentDownload.
     */
    public static void onUserLoginEvent() {
        doSilentDownload();
    }
}
