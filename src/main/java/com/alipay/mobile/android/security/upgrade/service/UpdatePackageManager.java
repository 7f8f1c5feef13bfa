/*
 * Manages where upgrade APK packages are stored and removes old ones. A single instance is created
 * lazily and reads a customized download directory from shared preferences when it is built.
 * getDownloadDir tries that directory first and otherwise falls back to a default "downloads"
 * directory under "com.alipay.android.phone.aliupgrade", on internal or external storage. Package
 * paths are the download directory plus "mPaaS_Upgrade_<version>.apk". manageUpgradeApkFile later
 * parses the version back out of such names to choose which files to delete on a background
 * executor. setDownloadPath keeps the field and the stored preference in step.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.file.ZExternalFile;
import com.alipay.android.phone.mobilesdk.storage.file.ZFile;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.io.File;

public class UpdatePackageManager {
    private static final String TAG = "UpdatePackageManager";

    /**
     * Customized directory, loaded from preferences at construction. When it is null or empty,
     * getDownloadDir uses the default directory instead.
     */
    private String downloadPath;

    /**
     * Starts as true in the constructor and is only read and written through its accessors;
     * nothing else in this class uses it.
     */
    private boolean isShowDefaultNotification;

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
    private static UpdatePackageManager mUpdatePackageManager;

    private UpdatePackageManager() {
        isShowDefaultNotification = true;
        downloadPath = SharePreferenceUtil.getCustomizedDownloadDir();

    }

    /**
     * Resolves dirName to an absolute path and creates any missing directories. It still returns
     * the path when mkdirs fails. It returns null only when the path exists but is not a
     * directory, and getDownloadDir then falls back to the default directory.
     */
    private String getCustomizedDownloadDir(String dirName) {
        File path = new File(dirName);
        String downloadDir = path.getAbsolutePath();
        LoggerFactory.getTraceLogger().print(TAG, "downloadDir:"+downloadDir);

        if (!path.exists()) {
            boolean makeSuccess = path.mkdirs();
            if (!makeSuccess) {
                LoggerFactory.getTraceLogger().error(TAG, "path not exist but fail to create: " + downloadDir);
                // still return path
                return downloadDir;
            }
        }

        if (!path.isDirectory()) {
            LoggerFactory.getTraceLogger().error(TAG, downloadDir + " dir exist,but not directory.");
            return null;
        }

        return downloadDir;
    }

    /**
     * External storage is chosen only when the manifest value is exactly "yes"; any other value,
     * or a missing key, gives internal storage. Creation and return rules match
     * getCustomizedDownloadDir.
     */
    private String getDefaultDownloadDir() {
        File path;
        if("yes".equals(MpaasPropertiesUtil.getKeyFromManifest(LauncherApplicationAgent.getInstance().getApplicationContext(),"use_external"))){
            path = new ZExternalFile(LauncherApplicationAgent.getInstance().getApplicationContext(),"com.alipay.android.phone.aliupgrade","downloads");
            LoggerFactory.getTraceLogger().print(TAG, "externalFile path:"+path.getAbsolutePath());
        }else{
            path =new ZFile(LauncherApplicationAgent.getInstance().getApplicationContext(),"com.alipay.android.phone.aliupgrade","downloads");
            LoggerFactory.getTraceLogger().print(TAG, "internalFile path:"+path.getAbsolutePath());
        }

        String downloadDir = path.getAbsolutePath();
        LoggerFactory.getTraceLogger().print(TAG, "downloadDir:"+downloadDir);

        if (!path.exists()) {
            boolean makeSuccess = path.mkdirs();
            if (!makeSuccess) {
                LoggerFactory.getTraceLogger().error(TAG, "path not exist but fail to create: " + downloadDir);
                // still return path
                return downloadDir;
            }
        }

        if (!path.isDirectory()) {
            LoggerFactory.getTraceLogger().error(TAG, downloadDir + " dir exist,but not directory.");
            return null;
        }

        return downloadDir;
    }

    public static synchronized UpdatePackageManager getInstance() {
        if (null == mUpdatePackageManager) {
            mUpdatePackageManager = new UpdatePackageManager();
        }
        return mUpdatePackageManager;
    }

    /**
     * Decides whether a package file of version deletePkgVersion is stale, measured against the
     * higher of the installed product version and the stored upgrade version. If the product
     * version is at least as high, or no upgrade version is stored, files at or below the product
     * version are deleted. If the upgrade version is higher, only files strictly below it are
     * deleted, so that package is kept. Example: product 10.1.0 and upgrade 10.2.0 keep 10.2.0 and
     * delete 10.1.5. An empty product version or any exception returns false, which keeps the
     * file.
     */
    private boolean isConformDeleteStrategy(String deletePkgVersion) {
        try {
            String productVersion = LoggerFactory.getLogContext().getProductVersion();
            String currentPkgVersion = SharePreferenceUtil.getUpgradeVersion();

            LoggerFactory.getTraceLogger().debug(TAG,
                "currentProductVersion = " + productVersion +"--upgradeVersion = " + currentPkgVersion +"--fileVersion = " + deletePkgVersion);

            if (TextUtils.isEmpty(productVersion)) {
                return false;
            }

            if (TextUtils.isEmpty(currentPkgVersion)) {
                if (SharePreferenceUtil.compareVersionIgnoreLength(productVersion, deletePkgVersion) >= 0) {
                    return true;
                }
                return false;
            }

            // 在当前程序包版本和当前升级版本之中取最高版本
            if (SharePreferenceUtil.compareVersionIgnoreLength(productVersion, currentPkgVersion) >= 0) {
                LoggerFactory.getTraceLogger().debug(TAG, "current version is newest version");
                if (SharePreferenceUtil.compareVersionIgnoreLength(productVersion, deletePkgVersion) >= 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                LoggerFactory.getTraceLogger().debug(TAG, "current version is  not newest version");
                if (SharePreferenceUtil.compareVersionIgnoreLength(currentPkgVersion, deletePkgVersion) > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "isConformDeleteStrategy error", e);
        }

        return false;
    }

    /**
     * Returns at once; the deletion runs later on the URGENT executor. Only an existing regular
     * file is removed, and a failure is only logged.
     */
    public void deletePackageFile(final String filePath) {
        LoggerFactory.getTraceLogger().debug(TAG, "Manage installation packages");

        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());

        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File filel = new File(filePath);
                    if (filel.exists() && filel.isFile()) {
                        boolean result = filel.delete();
                        LoggerFactory.getTraceLogger().debug(TAG, "deletefilePath:" + filePath + ",result:" + result);
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "delete pkg error", e);
                }
            }
        });

    }

    /**
     * The customized directory wins when it is set and usable. An unset path, or a null result
     * from getCustomizedDownloadDir, falls back to the default directory. Each call may create
     * directories on disk.
     */
    public String getDownloadDir() {
        String downloadDir = null;
        if (!TextUtils.isEmpty(downloadPath)) {
            downloadDir = getCustomizedDownloadDir(downloadPath);
        }
        if (TextUtils.isEmpty(downloadDir)) {
            downloadDir = getDefaultDownloadDir();
        }
        return downloadDir;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getUpgradeApkFileName(String serverVersion) {
        return "mPaaS_Upgrade_" + serverVersion + ".apk";
    }

    /**
     * Example: version 10.1.0 gives "<download dir>/mPaaS_Upgrade_10.1.0.apk", the same name
     * pattern that manageUpgradeApkFile later matches and parses.
     */
    public String getUpgradeApkFilePath(String serverVersion) {
        UpdatePackageManager upgradeApkManage = UpdatePackageManager.getInstance();
        String upgradeFileName = upgradeApkManage.getUpgradeApkFileName(serverVersion);
        String upgradeAPKPath = null;
        if (!TextUtils.isEmpty(upgradeFileName)) {
            upgradeAPKPath = getDownloadDir() + File.separator + upgradeFileName;
        }
        return upgradeAPKPath;
    }

    public boolean isShowDefaultNotification() {
        return isShowDefaultNotification;
    }

    /**
     * Runs asynchronously on the URGENT executor. It deletes each download-directory entry whose
     * name starts with the upgrade prefix and whose parsed version passes isConformDeleteStrategy.
     */
    public void manageUpgradeApkFile() {
        LoggerFactory.getTraceLogger().debug(TAG, "Manage installation packages");

        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());

        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                String downDirPath = getDownloadDir();
                // An empty path or the filesystem root is skipped before anything is listed or
                // deleted.
                if (TextUtils.isEmpty(downDirPath) || "/".equals(downDirPath))
                    return;

                try {

                    File file = new File(downDirPath);
                    if (file.isDirectory()) {
                        String[] fileNames = file.list();
                        for (String fileName : fileNames) {
                            LoggerFactory.getTraceLogger().debug(TAG, "fileName:" + fileName);
                            if (fileName.startsWith("mPaaS_Upgrade_")) {
                                // The version is the text between the last "_" and the last ".".
                                // For "mPaaS_Upgrade_10.1.0.apk" that gives "10.1.0". A prefixed
                                // name with no "." after its last "_" makes substring throw. The
                                // catch below then ends the loop for all remaining files.
                                String downloadPkgFileVersion = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
                                LoggerFactory.getTraceLogger().debug(TAG, "downloadPkgFileVersion is " + downloadPkgFileVersion);
                                if (isConformDeleteStrategy(downloadPkgFileVersion)) {
                                    File oldPackage = new File(downDirPath + File.separator + fileName);
                                    boolean result = oldPackage.delete();
                                    LoggerFactory.getTraceLogger().debug(TAG, "deletefile:" + fileName + ",result:" + result);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "delete pkg error", e);
                }
            }
        });
    }

    /**
     * Does nothing when the value is unchanged; TextUtils.equals also treats two nulls as equal.
     * Otherwise it updates the field and persists the value, which the constructor reads when an
     * instance is next created.
     */
    public void setDownloadPath(String localUpgradeDir) {
        if(TextUtils.equals(localUpgradeDir, downloadPath)) {
            LoggerFactory.getTraceLogger().info(TAG, "downloadPath is already set.");
            return;
        }
        this.downloadPath = localUpgradeDir;
        SharePreferenceUtil.setCustomizedDownloadDir(localUpgradeDir);
    }

    public void setShowDefaultNotification(boolean isShowDefaultNotification) {
        this.isShowDefaultNotification = isShowDefaultNotification;
    }
}
