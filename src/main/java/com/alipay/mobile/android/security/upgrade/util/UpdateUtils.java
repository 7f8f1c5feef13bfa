/*
 * Helpers for the client upgrade flow. It builds the upgrade RPC request from device, app and log
 * context, and checks upgrade data arriving by RPC or by sync push for required fields. It tests
 * the network, user, page and silence-period conditions before a prompt, verifies a downloaded
 * package by MD5, and starts the system installer. The two convert overloads turn UpdateInfo or
 * UpgradeSyncInfo into a ClientUpgradeRes, so later checks work on one type. Static state is
 * shared across calls: the response stored by setUpdateRes, the last dialog time and silence
 * interval read by isInUpgradeInterval, and a lock that lets one thread block in waitUpdateDialog
 * until another calls updateNotify.
 */
package com.alipay.mobile.android.security.upgrade.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpgradeSilentDriveController;
import com.alipay.mobile.android.security.upgrade.service.UpgradeSilentManager;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.mpaas.kernel.common.MPProxy;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 升级相关工具
 */
public class UpdateUtils {
    private static final String TAG = "UpdateUtils";
    /**
     * 沉默时长【毫秒】
     */
    private static long          upgradeTimeInterval = 0;

    /**
     * 升级弹框上一次的时间【毫秒】
     */
    private static long          upgradeDialogTime = 0;

    /**
     * rpc的updateRes
     */
    private static ClientUpgradeRes updateRes = null;

    /**
     * 准备一个锁，等待升级弹框结束
     */
    private static Object updateLock = new Object();

    /**
     * Fills each request field from DeviceInfo, AppInfo and the log context of the launcher
     * application; position, network type and extInfos each get their own handling below.
     */
    public final static ClientUpgradeReq buildClientUpgradeReq() {
        DeviceInfo deviceInfo = DeviceInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        AppInfo appInfo = AppInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        ClientUpgradeReq clientUpgradeReq = new ClientUpgradeReq();
        clientUpgradeReq.clientId = deviceInfo.getClientId();
        clientUpgradeReq.osVersion = deviceInfo.getOsVersion();
        clientUpgradeReq.productId = LoggerFactory.getLogContext().getProductId();
        clientUpgradeReq.productVersion = appInfo.getmProductVersion();
        String apkMd5 = "";
        // A registered ApkMd5Proxy takes precedence over hashing the installed APK through
        // ClientFileUtils. In the proxy branch an empty result is replaced by a fixed marker
        // string, so that branch never sends an empty MD5.
        ApkMd5Proxy apkMd5Proxy = MPProxy.get(ApkMd5Proxy.class, true);
        if (apkMd5Proxy != null) {
            apkMd5 = apkMd5Proxy.getApkMd5();
            if(TextUtils.isEmpty(apkMd5)){
                apkMd5 = "proxy_empty_md5"; // 代理后，无法获取 MD5 的加备注
            }
        } else {
            apkMd5 = ClientFileUtils.getApkMD5();
        }
        clientUpgradeReq.apkMd5 = apkMd5;
        clientUpgradeReq.did = deviceInfo.getmDid();
        clientUpgradeReq.channel = appInfo.getmChannels();
        String uid = LoggerFactory.getLogContext().getUserId();
        clientUpgradeReq.userId = uid;
        // A failure reading longitude or latitude is logged and swallowed, leaving clientPostion
        // unassigned instead of aborting the whole request.
        try {
            clientUpgradeReq.clientPostion = (deviceInfo.getLongitude()) + "," + (deviceInfo.getLatitude());
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, throwable);
        }
        clientUpgradeReq.mobileBrand = deviceInfo.getmMobileBrand();
        clientUpgradeReq.mobileModel = deviceInfo.getmMobileModel();
        clientUpgradeReq.osType = "android";

        // Network codes map as 1 to 2G, 2 to 3G, 3 to WIFI and 4 to 4G; any other code leaves
        // netType unassigned.
        int networkType = NetworkUtils.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext());
        switch(networkType){
            case 1:
                clientUpgradeReq.netType = "2G";
                break;
            case 2:
                clientUpgradeReq.netType = "3G";
                break;
            case 3:
                clientUpgradeReq.netType = "WIFI";
                break;
            case 4:
                clientUpgradeReq.netType = "4G";
                break;
        }
        // extInfos carries one entry, the device's CPU instruction sets as a JSON array string
        // built by getCpuInfos.
        clientUpgradeReq.extInfos = getExtInfos();
        return clientUpgradeReq;
    }

    /**
     * Decides whether the current network satisfies the server's netType, which may list several
     * types in one string. Example: "wifi,4g" is uppercased to "WIFI,4G", so on network code 3
     * (WIFI) it matches and returns true, while on code 2 (3G) it returns false. A null
     * syncNetType never matches.
     */
    public static boolean checkNetWorkCondition(String syncNetType) {
        LoggerFactory.getTraceLogger().debug(TAG, "The pop-up box returned by the server netType = " + syncNetType);
        String syncType = null;
        // The uppercased copy lets lowercase server values match the uppercase labels below; the
        // original string is still checked as well.
        try {
            if (null != syncNetType) {
                syncType = syncNetType.toUpperCase();
                LoggerFactory.getTraceLogger().debug(TAG, "syncNetType toUpperCase = " + syncType);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug(TAG, "Case conversion exception");
        }

        boolean netIsMatch = true;
        // 事件推送任意网络条件
        Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
        // all任何网络条件，只要能上就可以弹
        if ("ALL".equalsIgnoreCase(syncNetType) || (null != syncNetType && syncNetType.contains("ALL")) || (null != syncType && syncType.contains("ALL"))) {
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(application);
            LoggerFactory.getTraceLogger().debug(TAG, "The server return type is all, is the current environment available = " + isNetworkAvailable);
            netIsMatch = isNetworkAvailable;
        } else {
            // 判断当前网络条件
            int networkType = NetworkUtils.getNetworkType(application);
            String netWorkType = null;
            if (1 == networkType) {
                netWorkType = "2G";
            } else if (2 == networkType) {
                netWorkType = "3G";
            } else if (4 == networkType) {
                netWorkType = "4G";
            } else if (3 == networkType) {
                netWorkType = "WIFI";

            }

            if (null != netWorkType && ((null != syncNetType && syncNetType.contains(netWorkType)) || (null != syncType && syncType.contains(netWorkType)))) {
                netIsMatch = true;
            } else {
                netIsMatch = false;
            }
            LoggerFactory.getTraceLogger().debug(TAG, "The current client type is  currentNetWorkType = " + netWorkType);
        }

        LoggerFactory.getTraceLogger().debug(TAG, "The server returns the upgrade box to see if the network type is the same as the current network type of the client\uff1a" + netIsMatch);
        return netIsMatch;
    }

    /**
     * 检查数据有效性
     */
    public static boolean checkRPCDataIsValid(ClientUpgradeRes updateRes) {
        // Data is valid only when resultStatus is positive and downloadURL, fullMd5, guideMemo,
        // netType, newestVersion and upgradeVersion are all non-empty. The 64-bit URL and MD5 are
        // logged on failure but are not required.
        boolean dataIsValid = false;
        if (null == updateRes) {
            LoggerFactory.getTraceLogger().debug(TAG, "Check RPC-data, the object is empty");
        } else if (!(updateRes.resultStatus.intValue() > 0 && !TextUtils.isEmpty(updateRes.downloadURL)
                && !TextUtils.isEmpty(updateRes.fullMd5) && !TextUtils.isEmpty(updateRes.guideMemo)
                && !TextUtils.isEmpty(updateRes.netType) && !TextUtils.isEmpty(updateRes.newestVersion)
                && !TextUtils.isEmpty(updateRes.upgradeVersion) ) ) {
            LoggerFactory.getTraceLogger().debug(TAG, "Check RPC-data, the data is illegal, print data resultStatus = " + updateRes.resultStatus + " downloadURL = " + updateRes.downloadURL + " fullMd5 = "
                    + updateRes.fullMd5 + " guideMemo=" + updateRes.guideMemo + " netType=" + updateRes.netType + " newestVersion=" + updateRes.newestVersion + " upgradeVersion="
                    + updateRes.upgradeVersion + " android64DownloadUrl = " + updateRes.android64DownloadUrl + " android64FileMd5 = "
                    + updateRes.android64FileMd5);
        } else {
            dataIsValid = true;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "Check RPC-data,dataIsValid is " + dataIsValid);
        return dataIsValid;
    }

    /**
     * Applies the same required-field rules as checkRPCDataIsValid to a sync push, written with
     * the negations distributed, so any one failing field makes the data invalid.
     */
    public static boolean checkSyncDataIsValid(UpgradeSyncInfo syncInfo) {
        boolean dataIsValid = false;
        if (null == syncInfo) {
            LoggerFactory.getTraceLogger().debug(TAG, "Check SYNC-data, the object is empty");
        } else if (!(syncInfo.resultStatus > 0) || TextUtils.isEmpty(syncInfo.downloadURL)
                || TextUtils.isEmpty(syncInfo.fullMd5) || TextUtils.isEmpty(syncInfo.guideMemo)
                || TextUtils.isEmpty(syncInfo.netType) || TextUtils.isEmpty(syncInfo.newestVersion)
                || TextUtils.isEmpty(syncInfo.upgradeVersion) ) {
            LoggerFactory.getTraceLogger().debug(TAG, "Check SYNC-data, the data is illegal, print the data resultStatus = " + syncInfo.resultStatus + " downloadURL = " + syncInfo.downloadURL + " fullMd5 = "
                    + syncInfo.fullMd5 + " guideMemo=" + syncInfo.guideMemo + " netType=" + syncInfo.netType + " newestVersion=" + syncInfo.newestVersion + " upgradeVersion="
                    + syncInfo.upgradeVersion );
        } else {
            dataIsValid = true;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "Check SYNC-data,dataIsValid is " + dataIsValid);
        return dataIsValid;
    }

    /**
     * Returns 3 in several cases: the channel is blacklisted, the package file at the path for
     * upgradeVersion is missing or not a regular file, either MD5 is empty, the MD5s differ
     * ignoring case, or any exception occurs. Otherwise it returns 2. The expected MD5 comes from
     * UpgradeCpuSelectorHelper.getFullMd5 rather than straight from fullMd5.
     */
    public static int checkUpgradePackageState(ClientUpgradeRes updateRes){
        try {
            if(UpgradeSilentDriveController.isInBlackChannel()) {
                LoggerFactory.getTraceLogger().debug(TAG,"Verify before pop-up, this channel is on the blacklist, and the silent prompt box is not popped");
                return 3;
            }
            String fullVersion = updateRes.upgradeVersion;
            String downerFullMD5 = UpgradeCpuSelectorHelper.getFullMd5(updateRes);

            UpdatePackageManager updatePackageManager = UpdatePackageManager.getInstance();
            String apkPath = updatePackageManager.getUpgradeApkFilePath(fullVersion);

            File apkFile = null;
            String apkMD5;
            // The MD5 is computed and logged before the existence check; if md5sum throws, the
            // catch below turns that into 3.
            apkMD5 = MD5Util.md5sum(apkPath);
            LoggerFactory.getTraceLogger().debug(TAG, "Silently download or downloaded file detection, md5 issued by the server\uff1a" + downerFullMD5 + ", md5 of the downloaded file\uff1a" + apkMD5);
            apkFile = new File(apkPath);

            if (!apkFile.exists() || !apkFile.isFile()) {
                return 3;
            }

            // An empty expected or local MD5 is treated as a failed verification rather than a
            // match.
            if (StringUtils.isEmpty(apkMD5) || StringUtils.isEmpty(downerFullMD5)) {
                LoggerFactory.getTraceLogger().debug(TAG,"Silently download or downloaded file detection, local md5 or fullmd5 given by the server is empty");
                return 3;
            }
            else if (!StringUtils.equalsIgnoreCase(downerFullMD5, apkMD5)) {
                LoggerFactory.getTraceLogger().debug(TAG,"Silent download or downloaded file detection, apk file MD5 verification failed\uff01");
                return 3;
            }
        } catch(Exception e){
            LoggerFactory.getTraceLogger().error(TAG, "checkSilentUpdateState error ",e);
            return 3;
        }
        return 2;
    }

    /**
     * 本地当前用户 与 Sync推送的用户 是否相同
     */
    public static boolean checkUserIdCondition(String userId) {
        // If no user id is known yet, the calling thread polls up to 10 times, 500 ms apart, so
        // about 5 seconds at most. Polling stops early on a non-empty id or on any exception,
        // including an interrupt. The retry runs only when the id is null, not when it is an empty
        // string. A pushed id that is empty, or that equals the current id, satisfies the
        // condition.
        String currentUid = UpgradeConfig.getInstance().getCurrentUserId();

        if (null == currentUid) {
            for (int i = 0; i < 10; i++) {
                try {
                    LoggerFactory.getTraceLogger().debug(TAG, "userinfo is empty, delay 500ms before going,i=" + i);
                    Thread.sleep(500);
                    currentUid = UpgradeConfig.getInstance().getCurrentUserId();
                    if (!TextUtils.isEmpty(currentUid)) {
                        break;
                    }
                    else {
                        LoggerFactory.getTraceLogger().debug(TAG, "delay" + i + "s The uid obtained is " + currentUid);
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                    break;
                }
            }
        }

        // 推送的userid为空，或者与当前用户相同的时候 判断为true
        boolean isUserIdConform = (TextUtils.isEmpty(userId) || (null != userId && userId.equals(currentUid)));
        LoggerFactory.getTraceLogger().debug(TAG, "Current user uid=" + currentUid + " UID issued by sync=" + userId + "Whether the user dimension condition isUserIdConform= " + isUserIdConform);
        return isUserIdConform;
    }

    /**
     * Copies seven fields, including memo separately from guideMemo. netType, userId, isWifi and
     * silentType are not copied and keep whatever defaults ClientUpgradeRes gives them. A null
     * input returns null.
     */
    public static ClientUpgradeRes convert(UpdateInfo updateInfo) {
        ClientUpgradeRes res = null;
        if (null != updateInfo) {
            res = new ClientUpgradeRes();
            res.downloadURL = updateInfo.downloadURL;
            res.fullMd5 = updateInfo.fullMd5;
            res.guideMemo = updateInfo.guideMemo;
            res.memo = updateInfo.memo;
            res.newestVersion = updateInfo.newestVersion;
            res.resultStatus = updateInfo.resultStatus;
            res.upgradeVersion = updateInfo.upgradeVersion;
        }
        return res;
    }

    /**
     * Joins the legacy CPU_ABI and CPU_ABI2 values with the supported, 32-bit and 64-bit ABI lists
     * in a HashSet, so duplicates collapse and null or empty entries are dropped. The JSON array
     * follows HashSet iteration order, so its order is not fixed. Example output:
     * ["arm64-v8a","armeabi-v7a","armeabi"]. Any exception yields an empty string.
     */
    private static String getCpuInfos() {
        String cpuInfos = "";
        try {
            Set<String> set = new HashSet<String>();
            set.add(Build.CPU_ABI);
            set.add(Build.CPU_ABI2);
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null) {
                for (String s : abis) {
                    set.add(s);
                }
            }
            abis = Build.SUPPORTED_32_BIT_ABIS;
            if (abis != null) {
                for (String s : abis) {
                    set.add(s);
                }
            }
            abis = Build.SUPPORTED_64_BIT_ABIS;
            if (abis != null) {
                for (String s : abis) {
                    set.add(s);
                }
            }
            JSONArray array = new JSONArray();
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                String s = iterator.next();
                if (s != null && s.length() > 0) {
                    array.put(s);
                }
            }
            cpuInfos = array.toString();
            LoggerFactory.getTraceLogger().debug(TAG, "cpu information=" + cpuInfos);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "Abnormal access to CPU information", e);
        }
        return cpuInfos;
    }

    private static Map<String, String> getExtInfos() {
        Map<String, String> extInfos = new HashMap<String, String>();
        extInfos.put("cpuInstructionSets", getCpuInfos());
        return extInfos;
    }

    /**
     * Returns whatever setUpdateRes last stored, or null if it has never been called.
     */
    public static ClientUpgradeRes getUpdateRes() {
        return updateRes;
    }

    /**
     * 安装apk的，这里对应的是下好的文件
     */
    public static void installApk(String apkPath) {
        // A null path does nothing. Before launching, it removes the cached upgrade info under a
        // fixed key and the silent-upgrade record. Any exception, including a missing cache
        // service, is logged and the installer is not started.
        if (null != apkPath) {
            try {
                GenericMemCacheService cacheService = (GenericMemCacheService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(GenericMemCacheService.class.getName());
                cacheService.remove("update_info_cache_on_error_key");
                LoggerFactory.getTraceLogger().info(TAG, "Delete silent upgrade information");
                UpgradeSilentManager.removeUpgradeInfoForSilent();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the activity is started from the Application context
                // rather than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File file = new File(apkPath);
                Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
                if (Build.VERSION.SDK_INT >= 24) {// 判读版本是否在7.0以上
                    LoggerFactory.getTraceLogger().debug(TAG, "current version >=24");
                    Uri uri = FileProvider.getUriForFile(application, application.getPackageName() + ".fileprovider", file);// 传入Context对象、"主机名"、File对象
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 增加读权限
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    LoggerFactory.getTraceLogger().debug(TAG, "current version <24");
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }

                application.startActivity(intent);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "installApk error", e);
            }
        }
    }

    /**
     * Uses an exact, case-sensitive match against the configured pages. A null page name, or a
     * null or empty list, gives false. The loop keeps going after a match, so every entry is
     * logged.
     */
    public static boolean isInAlertWhiteList(String curPageName) {
        boolean inWhiteList = false;

        // 首先判断是否在白名单中
        String[] modules = UpgradeConfig.getInstance().getCanAlertPages();
        if (modules != null && modules.length > 0) {
            for (String module : modules) {
                LoggerFactory.getTraceLogger().debug(TAG, "Whitelist of pop-up frames:" + module);
                if (null != curPageName && curPageName.equals(module)) {
                    inWhiteList = true;
                }
            }
        }
        return inWhiteList;
    }

    /**
     * An unset interval (0) is replaced by the 180-second default on first use. Example: with the
     * dialog shown at t and no interval set, a check at t+60 s gives 60000 < 180000, so true. With
     * upgradeDialogTime still 0, the elapsed value is the full epoch time, so the result is false.
     */
    public static boolean isInUpgradeInterval() {
        long time = System.currentTimeMillis();
        long realTimeInterval = time - upgradeDialogTime;
        if (upgradeTimeInterval == 0) {
            upgradeTimeInterval = 180 * 1000;
        }
        boolean isInUpgradeTime = (realTimeInterval < upgradeTimeInterval);
        LoggerFactory.getTraceLogger().debug(TAG, "RealTimeInterval realTimeInterval = " + realTimeInterval + " upgradeTimeInterval = " + upgradeTimeInterval + " During the silence period" + isInUpgradeTime);
        return isInUpgradeTime;
    }

    /**
     * The value is compared with System.currentTimeMillis in isInUpgradeInterval, so it must be an
     * epoch timestamp in milliseconds.
     */
    public static void setPopUpgradeDialogTime(long upgradeDialogTime) {
        UpdateUtils.upgradeDialogTime = upgradeDialogTime;
        LoggerFactory.getTraceLogger().debug(TAG, "Set the silent time of the pop-up box");
    }

    public static void setUpdateRes(ClientUpgradeRes updateRes) {
        UpdateUtils.updateRes = updateRes;
    }

    /**
     * Takes seconds and stores milliseconds. The 1000L multiplier keeps the product in long range,
     * for example 3000000 s becomes 3000000000 ms without int overflow. Passing 0 makes
     * isInUpgradeInterval fall back to the 180-second default.
     */
    public static void setUpgradeTimeInterval(int timeInterval) {
        // 转换为毫秒
        UpdateUtils.upgradeTimeInterval = timeInterval * 1000L;
        LoggerFactory.getTraceLogger().debug(TAG, "According to the silent interval issued by sync, the local silent interval value is updated. The silent interval issued by sync is timeInterval =" + timeInterval + "s");
    }

    /**
     * Wakes every thread already blocked in waitUpdateDialog. No flag is recorded, so a later
     * waitUpdateDialog still blocks until the next call here.
     */
    public static void updateNotify(){
        synchronized (updateLock) {
            updateLock.notifyAll();
        }
    }

    /**
     * Blocks the calling thread until updateNotify is called. An interrupt is logged and the
     * method returns as if notified.
     */
    public static void waitUpdateDialog(){
        synchronized (updateLock){
            try {
                updateLock.wait();
            } catch (InterruptedException e) {
                LoggerFactory.getTraceLogger().error(TAG,e);
            }
        }
    }

    /**
     * Copies the same core fields as the UpdateInfo overload, plus netType, userId, isWifi and
     * silentType. guideMemo fills both memo and guideMemo, since the sync data supplies a single
     * memo text. A null input returns null.
     */
    public static ClientUpgradeRes convert(UpgradeSyncInfo syncInfo) {
        ClientUpgradeRes res = null;
        if (syncInfo != null) {
            res = new ClientUpgradeRes();
            res.downloadURL = syncInfo.downloadURL;
            res.fullMd5 = syncInfo.fullMd5;
            res.memo = res.guideMemo = syncInfo.guideMemo;
            res.newestVersion = syncInfo.newestVersion;
            res.resultStatus = syncInfo.resultStatus;
            res.upgradeVersion = syncInfo.upgradeVersion;
            res.netType = syncInfo.netType;
            res.userId = syncInfo.userId;
            res.isWifi = syncInfo.isWifi;
            res.silentType = syncInfo.silentType;
        }
        return res;
    }
}
