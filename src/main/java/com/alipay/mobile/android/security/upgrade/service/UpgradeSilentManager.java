/*
 * Keeps the silent-upgrade record (a ClientUpgradeRes) as JSON in the shared security LRU disk
 * cache, and drives a background download of the upgrade APK through the framework's silent
 * download service. Callers store a record with updateUpgradeInfoForSilent, read it back with
 * getUpgradeInfoForSilent, and clear it with removeUpgradeInfoForSilent, which hands the removal
 * to an urgent executor. startSilentDownload skips the download when the same task is running,
 * when the target file already matches the expected MD5, or when a normal upgrade is downloading.
 * After a download completes, it re-checks the MD5 off the callback thread and deletes a
 * mismatching file. Start, stop and status checks all derive the APK path from the upgrade version
 * through UpdatePackageManager.getUpgradeApkFilePath.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService;
import com.alipay.mobile.android.security.upgrade.util.MD5Util;
import com.alipay.mobile.common.cache.disk.DiskCache;
import com.alipay.mobile.common.cache.disk.lru.SecurityLruDiskCache;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.nio.charset.Charset;

public class UpgradeSilentManager {
    protected static final String TAG = "UpgradeSilentManager";

    /**
     * Owner and group under which the silent-upgrade entry is written; reads pass only the owner
     * together with the key.
     */
    private static final String OWNER = "account_security";
    private static final String GROUP = "account_security_accountauth";

    /**
     * Looked up in the framework service registry; the result can be null, and every caller checks
     * for that before use.
     */
    private static UpgradeSilentDownloadService getSilentDownloadService() {
        UpgradeSilentDownloadService downloadService = (UpgradeSilentDownloadService) LauncherApplicationAgent
            .getInstance().getMicroApplicationContext().findServiceByInterface(
            UpgradeSilentDownloadService.class.getName());
        return downloadService;
    }

    private static SecurityLruDiskCache getSecurityDiskCache() {

        return SecurityLruDiskCache.getInstance();
    }

    /**
     * Looked up as an extension service; startSilentDownload asks it whether a normal upgrade
     * download is running.
     */
    private static UpdateServices getUpdateServices() {
        UpdateServices updateServices = (UpdateServices) LauncherApplicationAgent
            .getInstance().getMicroApplicationContext().getExtServiceByInterface(
            UpdateServices.class.getName());
        return updateServices;
    }

    /**
     * 从Cache文件中，获取静默升级信息
     * @return 静默升级信息，没有时为null
     */
    @SuppressLint("NewApi")
    public static ClientUpgradeRes getUpgradeInfoForSilent(){
        LoggerFactory.getTraceLogger().debug(TAG, "Get silent upgrade information");

        ClientUpgradeRes upgradeRes = null;
        DiskCache cache = null;
        try {

            // The cache is opened before the read, and the finally block closes it on both success
            // and failure.
            cache = getSecurityDiskCache();
            cache.open();
            byte cacheContent[] = cache.get(OWNER,
                "update_silent_info_cache_key");
            if (null != cacheContent) {
                // Decoded with the platform default charset, the same one
                // updateUpgradeInfoForSilent uses to encode the JSON.
                String info = new String(cacheContent, Charset.defaultCharset());

                LoggerFactory.getTraceLogger().debug(TAG, "json:" + info);

                // The anonymous TypeReference subclass tells fastjson the target type, so the JSON
                // fields map onto ClientUpgradeRes.
                upgradeRes = JSON.parseObject(info, new TypeReference<ClientUpgradeRes>() {});

                LoggerFactory.getTraceLogger().debug(
                    TAG,
                    "Get silent upgrade information from file： " + (upgradeRes == null ? "Information is empty"
                            : ("downloadurl:" + upgradeRes.downloadURL + " fullmd5:" + upgradeRes.fullMd5
                                    + " upgradeversion:" + upgradeRes.upgradeVersion + " isWifi:" + upgradeRes.isWifi
                                    + " silentType:" + upgradeRes.silentType + " android64DownloadUrl:" + upgradeRes.android64DownloadUrl
                                    + " android64FileMd5:" + upgradeRes.android64FileMd5)));
            }
        } catch (Exception e) {
            // Cache and parse errors are only logged, so the caller gets null, or whatever was
            // parsed before the failure, and never an exception.
            LoggerFactory.getTraceLogger().error(TAG, "Get silent upgrade information error ", e);
        }finally{
            cache.close();
        }
        return upgradeRes;
    }

    /**
     * Reports whether the service has a task for this URL saved to the version's APK path; a
     * missing service or any exception yields false.
     */
    public static boolean isSilentDownloading(String downloadUrl, String upgradeVersion){
        try{
            UpgradeSilentDownloadService downLoadService = getSilentDownloadService();
            if (downLoadService == null) {
                LoggerFactory.getTraceLogger().debug(TAG, "isSilentDownloading() Silent download service is empty");
                return false;
            }

            return downLoadService.isDownloading(downloadUrl, UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion));
        }catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "isSilentDownloading error", e);
        }
        return false;
    }

    /**
     * 清除cache中的静默升级信息
     */
    public static void removeUpgradeInfoForSilent() {

        LoggerFactory.getTraceLogger().debug(TAG, "Delete silent upgrade information begin");

        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
            .getInstance().getMicroApplicationContext()
            .findServiceByInterface(TaskScheduleService.class.getName());
        if (taskScheduleService == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "removeUpgradeInfoForSilent() scheduleService is null ");
            return;
        }
        // The removal runs on an urgent executor, so this method can return before the entry is
        // deleted; a caller reading right afterwards may still see the old record.
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                DiskCache cache = null;
                try {
                    cache = getSecurityDiskCache();
                    cache.open();
                    // The entry is removed by key alone, while reads and writes also pass the
                    // owner.
                    cache.remove("update_silent_info_cache_key");
                    LoggerFactory.getTraceLogger().debug(TAG, "Delete silent upgrade information end");
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "Delete silent upgrade information error", e);
                } finally {
                    cache.close();
                }

            }
        });

    }

    /**
     * The checks run in a fixed order before any download starts: service present, no task already
     * running, the local file's MD5 differs from fullMd5, and no normal upgrade in progress.
     */
    public static void startSilentDownload(String downloadUrl, final String upgradeVersion,  final String fullMd5){
        try{
            LoggerFactory.getTraceLogger().debug(TAG, "startSilentDownload");

            UpgradeSilentDownloadService downLoadService = getSilentDownloadService();
            if (downLoadService == null) {
                LoggerFactory.getTraceLogger().debug(TAG, "The silent downloaded service is empty");
                return;
            }

            //if download in progress, do not start a new download task
            if (isSilentDownloading(downloadUrl, upgradeVersion)) {
                LoggerFactory.getTraceLogger().debug(TAG, "Silent download is in progress...No more add silent download task");
                return;
            }

            final String upgradeApkFilePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);
            //判断安装包是否已经存在，如果存在，且本地安装包的Md5和服务器相同，这里选择不下载
            String filemd5 = MD5Util.md5sum(upgradeApkFilePath);
            if (!TextUtils.isEmpty(fullMd5) && fullMd5.equalsIgnoreCase(filemd5)) {
                LoggerFactory
                    .getTraceLogger()
                    .debug(
                            TAG,
                            "Download silently, detect that the apk file already exists and the md5 verification passes, and no longer download silently");
                return;
            }

            //判断是否在正常下载 , 如果在正常下载，则不进行静默下载
            if(getUpdateServices().isUpdating()){
                LoggerFactory.getTraceLogger().debug(TAG, "Before silent downloading, it was detected that the normal upgrade is being downloaded and cannot be silently downloaded.");
                return;
            }

            LoggerFactory.getTraceLogger().debug(TAG, "Really start calling silent download api");
            // Only onComplete does any work; the other callbacks only log, and onStart also
            // records a monitor trace.
            downLoadService.startSilentDownload(downloadUrl, upgradeApkFilePath, new UpgradeSilentDownloadService.UpgradeSilentDownloadCallback(){
                @Override
                public void onCancel(Request request, String savePath) {
                    LoggerFactory.getTraceLogger().debug(TAG, "Silent download，onCancel");
                }

                @Override
                public void onComplete(Request request, Response response, final String path) {
                    LoggerFactory.getTraceLogger().debug(TAG, "Silent download，onComplete");
                    // The trace payload joins version and URL with a bar, for example version 10.2
                    // and URL U give "10.2|U".
                    LoggerFactory.getMonitorLogger().keyBizTrace("silent", "downloadComplete",upgradeVersion + "|" + downloadUrl, null);
                    TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext()
                        .findServiceByInterface(TaskScheduleService.class.getName());
                    //下载完成，到子线程做md5校验
                    taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
                        @Override
                        public void run() {
                            // The checksum is taken before the existence check, so it reflects
                            // whatever sits at the path when this task runs.
                            String localFileMD5 = MD5Util.md5sum(path);
                            File file = new File(path);
                            if (file.exists() && file.isFile()) {
                                // An empty checksum on either side is only logged here; the
                                // comparison below then decides whether the file is kept.
                                if (StringUtils.isEmpty(localFileMD5) || StringUtils.isEmpty(fullMd5)) {
                                    LoggerFactory
                                        .getTraceLogger()
                                        .info(
                                                TAG,
                                                "Download silently, local md5 or md5 given by the server is empty");
                                }

                                //Md5校验不匹配，记录校验失败
                                if(!StringUtils.equalsIgnoreCase(fullMd5, localFileMD5)){
                                    LoggerFactory.getTraceLogger().debug(TAG, "Silent download, apk file MD5 verification failed！");
                                    LoggerFactory.getMonitorLogger().keyBizTrace("silent", "CheckMd5Fail",upgradeVersion + "|" + downloadUrl, null);
                                    // Deleting the bad file keeps a later startSilentDownload from
                                    // reaching its MD5 shortcut with a corrupt APK at that path.
                                    if (!file.delete()) {
                                        LoggerFactory.getTraceLogger().debug(TAG, "Silent download, failed to delete apk file after MD5 verification failed");
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailed(Request request, int errCode, String errMsg, String savePath) {
                    LoggerFactory.getTraceLogger().debug(TAG, "Silent download，onFailed code = " + errCode);
                }

                @Override
                public void onProgress(Request request, double progress) {
                    LoggerFactory.getTraceLogger().debug(TAG, "Silent download，onProgress : " + progress);
                }

                @Override
                public void onStart(Request request, String savePath) {
                    LoggerFactory.getTraceLogger().debug(TAG, "Silent download，onStart");
                    LoggerFactory.getMonitorLogger().keyBizTrace("silent", "downloadStart", upgradeVersion + "|" + downloadUrl, null);
                }

            } );

        }catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "Silent download，startSilentDownload", e);
        }

    }

    /**
     * The task is identified by the same URL and version-derived path pair that
     * startSilentDownload used; a missing service makes this a no-op.
     */
    public static void stopSilentDownload(String downloadUrl, String upgradeVersion){
        try {

            UpgradeSilentDownloadService downLoadService = getSilentDownloadService();
            if (downLoadService != null) {
                downLoadService.stopSilentDownload(downloadUrl, UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion));
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "stopSilentDownload error", e);
        }
    }

    /**
     * 将新的版本升级信息保存到缓存中
     * @param upgradeVersion 最新版本信息
     */
    @SuppressLint("NewApi")
    public static void updateUpgradeInfoForSilent(ClientUpgradeRes upgradeVersion){

        LoggerFactory.getTraceLogger().debug(TAG, "Update silent upgrade information begin");

        DiskCache cache = null;
        try {
            cache = getSecurityDiskCache();

            //保存新版本信息信息
            String json = JSON.toJSONString(upgradeVersion);
            cache.open();

            // The record is written under the same key that getUpgradeInfoForSilent reads, stamped
            // with the current time and the fixed 604800L value, as text/json content.
            cache.put(
                OWNER,
                GROUP,
                "update_silent_info_cache_key",
                json.getBytes(Charset.defaultCharset()),
                System.currentTimeMillis(),
                604800L,
                "text/json");
            LoggerFactory.getTraceLogger().debug(TAG, "Update silent upgrade information end");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "Update silent upgrade information error ",e);
        } finally {
            cache.close();
        }
    }

}
