/*
 * Gets a verified local copy of each dynamic resource in a batch and returns its path, or builds
 * it from a diff patch. For each item, downloadItems calls fetchResource, which tries these
 * sources in order: an existing or cached file that matches the MD5, inline Base64 content, a diff
 * merged by mergeDiffPatch, and finally a download of the full file. Every accepted file must
 * match the expected MD5. Failures are counted per day in the "ValraTecRetry" SharedPreferences so
 * that fetchResource can refuse items that have already failed too often.
 */
package app.valratec;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ValraTecLogUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RpcContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download.DownloadException;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download.VerifyException;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StrategyManager;
import com.alipay.android.phone.mobilecommon.dynamicrelease.utils.NetUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.quinox.bundle.IBundle;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.bundle.protobuf.ProtobufBundleOperator;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import app.patch.AidlUnzipper;
import app.patch.BsPatchApplier;
import app.zip.ArchiveHandler;
import app.zip.ZipArchiveHandler;
import bundle.patch.BundlePatcher;
import bundle.patch.EntryPatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * @Description 下载资源, 支持增量包合成
 */
public class ResourceDownloader {

    private static final String TAG = "ValraTec";

    /**
     * Used for the files directory, SharedPreferences, app install paths and DownloadManager, so
     * every file this class resolves lives under this context's private storage.
     */
    private final Context context;

    public ResourceDownloader(Context context) {
        this.context = context;
    }

    /**
     * Compares case-insensitively against the hex digest from Md5Verifier. A null expected MD5, a
     * null file or a missing file all give false, so callers treat "no MD5 known" as "not
     * verified".
     */
    private boolean verifyMd5(String fileMd5, File targetFile) {
        if (fileMd5 != null && targetFile != null && targetFile.exists()) {
            return fileMd5.equalsIgnoreCase(Md5Verifier.genFileMd5sum(targetFile));
        }

        return false;
    }

    /**
     * Never throws. On failure it either logs or returns without writing, so callers find out only
     * through the MD5 check that follows.
     */
    private void writeBase64ToFile(String base64, File file) {
        FileOutputStream fos = null;
        try {
            if (!file.getParentFile().exists()) {
                boolean makeRet = file.getParentFile().mkdirs();
                if (!makeRet) {
                    // Leaves the file unwritten when the parent directory cannot be created; the
                    // caller's MD5 check then fails because the file does not exist.
                    return;
                }
            }

            // Malformed Base64 throws here and is logged by the catch below, so no partial file is
            // written from bad input.
            byte[] content = Base64.decode(base64, Base64.DEFAULT);
            fos = new FileOutputStream(file);
            fos.write(content);

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        } finally {

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore this
                }
            }

        }
    }

    /**
     * Produces targetFile by applying a diff to diffSource, the installed copy of the resource,
     * and returns true only when the patcher reports success. The diff comes from the first source
     * that passes diffMD5: the versioned diff file, a same-named file in the biz directory, inline
     * diffContent, then diffUrl. Only DownloadException leaves this method; every other error is
     * logged and yields false.
     */
    private boolean mergeDiffPatch(DownloadItem downloadItem, File targetFile, String diffSource, RpcContext rpcContext, TransportCallback callback) {
        boolean result = false;
        try {

            // If resolveTargetFile rejects the name and returns null, the exists call below
            // throws, and the outer catch logs Start|Fail and returns false.
            File diffFile = resolveTargetFile(downloadItem, downloadItem.diffFileName);
            boolean useLocalDiff = false;
            if (diffFile.exists()) {
                // A stale or corrupt diff is deleted so that later writes and downloads start from
                // a missing file.
                if (verifyMd5(downloadItem.diffMD5, diffFile)) {
                    useLocalDiff = true;

                } else if (!diffFile.delete()) {
                    TraceLogger.w(TAG, "Failed to delete diffFile: " + diffFile);
                }
            }

            // Looks for a file with the same name elsewhere in the lowercase biz-type directory,
            // for example a diff left by another version, and reuses the first one whose MD5
            // matches.
            if (!useLocalDiff) {
                // 再尝试找一下本地是否有可以复用的diff文件
                File cacheDir = new File(context.getFilesDir(), downloadItem.bizType.toLowerCase());
                final String fileName = diffFile.getName();
                File[] files = FileUtil.listFiles(cacheDir, new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return StringUtil.equals(filename, fileName);
                    }
                });

                if (files != null && files.length > 0) {
                    for (File cachedFile : files) {
                        if (cachedFile.exists() && verifyMd5(downloadItem.diffMD5, cachedFile)) {
                            useLocalDiff = true;
                            diffFile = cachedFile;
                            break;
                        }
                    }
                }
            }

            if (useLocalDiff) {
                LoggerFactory.getTraceLogger().info(TAG, "Reused cached downloaded file:" + diffFile);
            }

            // Inline diff content is tried before any network access. The old file must be removed
            // first, or the write could mix old and new state.
            if (!useLocalDiff && !TextUtils.isEmpty(downloadItem.diffContent)) {
                if (diffFile.exists() && !diffFile.delete()) {
                    IOException e = new IOException("Failed to delete old diffFile: " + diffFile);
                    logStatus(downloadItem, "Start|Fail_IO", e);
                    throw e;
                }

                writeBase64ToFile(downloadItem.diffContent, diffFile);
                TraceLogger.d(TAG, "save base64 success: " + diffFile);

                // The file written from Base64 is kept only if it matches diffMD5, so a failed or
                // partial write never reaches the patcher.
                if (!verifyMd5(downloadItem.diffMD5, diffFile)) {
                    if (!diffFile.delete()) {
                        TraceLogger.w(TAG, "Failed to delete diffFile: " + diffFile);
                    }
                } else {
                    useLocalDiff = true;
                    LoggerFactory.getTraceLogger().info(TAG, "save diffContent to:" + diffFile);
                }
            }

            // The network path runs only when no verified diff is on hand and a diff URL exists.
            if (!useLocalDiff && !TextUtils.isEmpty(downloadItem.diffUrl)) {
                // steps to download diffURL

                // check maxSize
                int maxSize = StrategyManager.getInstance(context).getDiffMaxSize();
                // The bound is exclusive: with maxSize 1000, a diffFileSize of 1000 already
                // throws. That DownloadException is the one error rethrown out of this method.
                if (downloadItem.diffFileSize >= maxSize) {
                    TraceLogger.w(TAG, "diffFileSize is " + downloadItem.diffFileSize
                            + " but max is " + maxSize);
                    throw new DownloadException("reach diff max size");
                }

                if (diffFile.exists() && !diffFile.delete()) {
                    IOException e = new IOException("Failed to delete old diffFile: "
                            + diffFile);
                    logStatus(downloadItem, "Start|Fail_IO", e);
                    throw e;
                }

                DownloadRequest diffReq = new DownloadRequest(downloadItem.diffUrl);
                diffReq.setPath(diffFile.getAbsolutePath());
                // Requests Wi-Fi-only transport only when the global strategy allows it and the
                // item's network types ask for Wi-Fi only.
                if (StrategyManager.getInstance(context).isWifiOnlyDownload() &&
                        NetUtil.isWifiOnly(context, downloadItem.netTypes)) {
                    diffReq.setOnlyWifiRequest(true);
                }
                diffReq.setTransportCallback(callback);
                // Registered with the RPC context before the download is queued, together with the
                // diff-flavored progress callback passed in by fetchResource.
                rpcContext.addRequest(diffReq);

                Future<?> diffFuture = new DownloadManager(context).addDownload(diffReq);
                try {
                    // Blocks until the download ends. A failed or unverified diff is only logged
                    // here, so control falls through with useLocalDiff false and the method
                    // returns false.
                    diffFuture.get();

                    TraceLogger.d(TAG, diffFile + " download success.");
                    if (diffFile.exists()) {
                        if (!verifyMd5(downloadItem.diffMD5, diffFile)) {
                            logStatus(downloadItem, "Start|Download|Fail_Verify", null);
                            if (!diffFile.delete()) {
                                TraceLogger.w(TAG, "Failed to delete diffFile: " + diffFile);
                            }
                        } else {
                            useLocalDiff = true;
                        }
                    } else {
                        logStatus(downloadItem, "Start|Fail_Download",
                                new IOException("download fail: diffFile doesn't exist."));
                    }

                } catch (Throwable e) {
                    logStatus(downloadItem, "Start|Fail_Download", e);
                }
            }

            // targetFile is only touched once a verified diff exists, so a failure before this
            // point leaves any existing target in place.
            if (useLocalDiff) {
                // The old target must go so that the patcher writes a fresh file; failing to
                // delete it counts as an IO failure.
                if (targetFile.exists() && !targetFile.delete()) {
                    throw new IOException("Failed to delete targetFile: " + targetFile);
                }

                ArchiveHandler zipArchiveHandler = new ZipArchiveHandler();
                boolean isZipFile = zipArchiveHandler.isZipFile(diffFile);
                TraceLogger.v(TAG, "isZipFile(" + diffFile + ") : " + isZipFile);
                // A zip diff is patched entry by entry with BundlePatcher; any other diff goes to
                // BasePatcher as a single binary patch.
                if (isZipFile) {
                    // Make a copy of the diffSource in the folder of the diffFile and pass
                    // the temp location as parameter.
                    Context applicationContext = this.context;
                    File hostAppFile = new File(applicationContext.getApplicationInfo().sourceDir);
                    File pluginLibFolder = applicationContext.getDir("plugins_lib", 0);
                    File defaultLibFolder = new File(applicationContext.getApplicationInfo().nativeLibraryDir);
                    // Both the plugin library folder and the app's native library directory are
                    // passed to the patcher, in that order.
                    File[] libFolders = new File[2];
                    libFolders[0] = pluginLibFolder;
                    libFolders[1] = defaultLibFolder;

                    File diffSourceFile = new File(diffSource);
                    // The source is copied next to the diff, and the patcher reads the copy
                    // instead of the installed bundle file.
                    File diffSourceTempFile = new File(diffFile.getParentFile(), diffSourceFile.getName());
                    FileUtil.copySingleFile(diffSourceFile, diffSourceTempFile);
                    TraceLogger.d(TAG, "copy File " + diffSourceFile + " to " + diffSourceTempFile);
                    try {
                        EntryPatcher unzipper = new EntryPatcher(zipArchiveHandler, new AidlUnzipper(context), new BsPatchApplier());
                        BundlePatcher bundlePatch = new BundlePatcher(unzipper);
                        // The host APK and library folders are passed along with the source copy,
                        // the output file and the diff; the last two arguments are null.
                        result = bundlePatch.patchBundle(hostAppFile, libFolders, diffSourceTempFile, targetFile, diffFile, null, null);
                        TraceLogger.i(TAG, "Finish bundlePatch.patch: " + targetFile + ", bRet=" + result);
                        if (!result) {
                            logStatus(downloadItem, "Start|Download|Verify|Fail_Merge", null);
                        } else {
                            logStatus(downloadItem, "Start|Download|Verify|Success", null);
                        }
                    } catch (Throwable t) {
                        result = false;
                        logStatus(downloadItem, "Start|Download|Verify|Fail_Merge", t);
                    } finally {
                        TraceLogger.i(TAG, "Delete diffSourceTempFile: " + diffSourceTempFile);
                        // If the immediate delete fails, FileUtil's other delete routine is tried,
                        // so the source copy does not stay in the diff folder.
                        if (!FileUtil.deleteSingleFileImmediately(diffSourceTempFile.getAbsolutePath())) {
                            FileUtil.deleteSingleFile(diffSourceTempFile.getAbsolutePath());
                        }
                    }
                } else {
                    try {
                        // Both fileMD5 (expected result) and diffMD5 (expected patch) are passed,
                        // leaving verification of the output to BasePatcher.
                        result = BasePatcher.patcher(
                                targetFile.getAbsolutePath(),
                                diffSource,
                                diffFile.getAbsolutePath(),
                                downloadItem.fileMD5, downloadItem.diffMD5);
                        TraceLogger.d(TAG, diffFile + " merge patch => " + targetFile + ", result=" + result);
                        if (result) {
                            logStatus(downloadItem, "Start|Download|Verify|Success", null);
                        } else {
                            logStatus(downloadItem, "Start|Download|Verify|Fail_Merge", null);
                        }
                    } catch (Throwable t) {
                        result = false;
                        logStatus(downloadItem, "Start|Download|Verify|Fail_Merge", t);
                    }
                }
            }

        } catch (Throwable t) {
            // Logs every failure, but rethrows only DownloadException so that fetchResource can
            // decide whether the full URL is still worth trying.
            logStatus(downloadItem, "Start|Fail", t);
            if (t instanceof DownloadException) {
                throw ((DownloadException) t);
            }
        }

        return result;
    }

    /**
     * Returns the absolute path of a file matching fileMD5, trying cheap sources before the
     * network. It throws DownloadException for network problems and VerifyException for MD5 or
     * retry-limit failures. The retry limit is checked only after the local sources fail, so
     * cached and inline content are still served to items over the limit.
     */
    private String fetchResource(DownloadItem downloadItem, RpcContext rpcContext,
                                  long delay, int retryTimesWhenFail, IDynamicReleaseCallback callback) throws IOException {
        // Order: reuse local or cached file, fileContent, diff merge, then fullURL download.

        LoggerFactory.getTraceLogger().info(TAG, "fetchResource(downloadItem=" + downloadItem + ", when=" + rpcContext.when + ", delay=" + delay + ", maxRetry=" + retryTimesWhenFail + ")");

        boolean useLocalFile = false;
        // A null here means the item's fileName is empty or escapes the download directory; the
        // download is refused before any file is touched.
        File targetFile = resolveTargetFile(downloadItem, downloadItem.fileName);
        if (null == targetFile) {
            throw new IOException("targetFile is null");
        }

        // A target that fails its MD5 is removed so that later steps never mistake it for a
        // finished download.
        if (targetFile.exists()) {
            if (verifyMd5(downloadItem.fileMD5, targetFile)) {
                useLocalFile = true;
            } else if (!targetFile.delete()) {
                TraceLogger.w(TAG, "Failed to delete targetFile: " + targetFile);
            }
        }

        // Searches the biz directory for a file with the same name, for example one saved under an
        // older version folder, and accepts the first one whose MD5 matches.
        if (!useLocalFile) {
            // 再尝试找一下本地是否有可以复用的全量包
            File cacheDir = new File(context.getFilesDir(), downloadItem.bizType.toLowerCase());
            final String fileName = targetFile.getName();
            File[] files = FileUtil.listFiles(cacheDir, new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return StringUtil.equals(filename, fileName);
                }
            });

            if (files != null && files.length > 0) {
                for (File cachedFile: files) {
                    if (cachedFile.exists()
                            && downloadItem.fileMD5 != null
                            && verifyMd5(downloadItem.fileMD5, cachedFile)) {
                        useLocalFile = true;
                        targetFile = cachedFile;
                        break;
                    }
                }
            }
        }

        if (useLocalFile) {
            LoggerFactory.getTraceLogger().info(TAG, "Reused cached downloaded file:" + targetFile);
            return targetFile.getAbsolutePath();
        }

        // Inline content wins over any download. If it fails the MD5 check, the file is deleted
        // and the method falls through to the diff and URL paths.
        if (!TextUtils.isEmpty(downloadItem.fileContent)) {
            if (targetFile.exists()) {
                if (!targetFile.delete()) {
                    throw new IOException("Failed to delete targetFile: " + targetFile);
                }
            }

            writeBase64ToFile(downloadItem.fileContent, targetFile);
            if (verifyMd5(downloadItem.fileMD5, targetFile)) {
                LoggerFactory.getTraceLogger().info(TAG, "save fileContent to "
                        + targetFile);
                return targetFile.getAbsolutePath();
            } else if (!targetFile.delete()) {
                TraceLogger.w(TAG, "Failed to delete targetFile: " + targetFile);
            }
        }

        // With a limit of zero or less there is no daily counting, so the item is never refused
        // for retries.
        if (retryTimesWhenFail > 0) {
            SharedPreferences sp = context.getSharedPreferences("ValraTecRetry", Context.MODE_PRIVATE);
            Calendar now = Calendar.getInstance();
            // Encodes the calendar day as one int: day 45 of year Y becomes Y*1000+45, so the
            // value changes once per day.
            int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
            // The first check of a new day clears every counter and records the day; the limit is
            // not enforced on that call.
            if (sp.getInt("LastRetryDay", 0) != today) {
                sp.edit().clear().commit();
                sp.edit().putInt("LastRetryDay", today).commit();
            } else {
                // Counters are keyed by trigger and full URL, for example "when@url", and
                // downloadItems increments the same key after each failed attempt.
                int retryTimes = sp.getInt(rpcContext.when + "@" + downloadItem.fileUrl, 0);
                if (retryTimes >= retryTimesWhenFail) {
                    String retryMsg = "reach max retryTimes, retryTimes=" + retryTimes + ", maxRetry=" + retryTimesWhenFail + ", url=" + downloadItem.fileUrl;
                    LoggerFactory.getTraceLogger().error(TAG, retryMsg);
                    throw new VerifyException(retryMsg);
                }
            }
        }


        // A diff is attempted only when a diff MD5 is present and an installed source can be
        // located.
        if (!TextUtils.isEmpty(downloadItem.diffMD5)) {
            // DynamicResourceBizType.valueOf throws IllegalArgumentException for a bizType string
            // that is not a constant name, and it is not caught here.
            String diffSource = resolveDiffSource(
                    context, DynamicResourceBizType.valueOf(downloadItem.bizType), downloadItem.resId);
            TraceLogger.d(TAG, downloadItem.resId + "@" + downloadItem.resVersion +" : diffSource=" + diffSource);
            if (!TextUtils.isEmpty(diffSource)) {
                // step to download diffFile
                TransportCallback diffCallback = new ValraTecTransportCallback(downloadItem.resId, true, callback);
                try {
                    boolean mergeRet = mergeDiffPatch(downloadItem, targetFile, diffSource, rpcContext, diffCallback);
                    if (mergeRet) {
                        LoggerFactory.getTraceLogger().info(TAG, "Success to use diff_file to merge :" + targetFile);
                        return targetFile.getAbsolutePath();
                    }
                } catch (Throwable e) {
                    // A diff failure is swallowed when a full URL can still be used. A
                    // DownloadException is rethrown only when there is no full URL to fall back
                    // on.
                    if (e instanceof DownloadException && TextUtils.isEmpty(downloadItem.fileUrl)) {
                        throw (DownloadException) e;
                    }
                }

            }
        }

        // last: fullFileUrl download
        if (!TextUtils.isEmpty(downloadItem.fileUrl)) {
            // network type check
            if (!NetUtil.isNetLevelAllowed(context, downloadItem.netTypes)) {
                // The network level is checked here only for full downloads; the diff path relies
                // on the wifi-only request flag instead.
                throw new DownloadException("mismatch network type");
            }

            // The download writes directly to targetFile, so the MD5 check at the end examines
            // exactly what was downloaded.
            DownloadRequest request = new DownloadRequest(downloadItem.fileUrl);
            request.setPath(targetFile.getAbsolutePath());

            if (StrategyManager.getInstance(context).isWifiOnlyDownload() &&
                    NetUtil.isWifiOnly(context, downloadItem.netTypes)) {
                request.setOnlyWifiRequest(true);
            }

            // Without a callback, the request is neither given a transport callback nor registered
            // with the RPC context.
            if (callback != null) {
                request.setTransportCallback(
                        new ValraTecTransportCallback(downloadItem.resId, false, callback));
                rpcContext.addRequest(request);
            }

            // The download is queued before the delay sleep, so the delay postpones only the wait,
            // not the transfer.
            Future<?> downloadFuture = new DownloadManager(context).addDownload(request);
            // 等待下载
            try {
                if (delay > 0) {
                    // delay is in seconds: a delay of 3 sleeps 3000 ms.
                    Thread.sleep(TimeUnit.SECONDS.toMillis(1) * delay);
                }
                LoggerFactory.getTraceLogger().info(TAG, "go to download :"
                        + downloadItem.fileUrl);
                downloadFuture.get();

            } catch (Throwable t) {
                // Interruption, execution failure and any other error while waiting all become
                // DownloadException, so callers record them as Fail_Download.
                throw new DownloadException(t);
            }

        }

        // This check also covers the case where no fileUrl was given but the merge step left a
        // file behind.
        if (targetFile.exists()) {
            if (!verifyMd5(downloadItem.fileMD5, targetFile)) {
                String msg = "download fail: checkFileInMd5 fail. fileMD5=" + downloadItem.fileMD5;
                if (!targetFile.delete()) {
                    TraceLogger.w(TAG, "Failed to delete targetFile: " + targetFile);
                }
                throw new VerifyException(msg);
            }
            return targetFile.getAbsolutePath();
        }

        // Reached when no source produced the file, including the case where no fileUrl was
        // available.
        throw new DownloadException("target file not exist");
    }

    /**
     * Returns the installed location of bundleName from the plugin config for the current product
     * version, or null when it is unknown or both config readers fail.
     */
    private static String resolveBundleLocation(Context hostContext, String bundleName) {
        String bundleLoc = null;
        Map<String, IBundle> bundles = new HashMap<String, IBundle>();
        File pluginDir = hostContext.getDir("plugins", Context.MODE_PRIVATE);
        String vName = UpgradeHelper.getInstance(hostContext).getProductVersion();
        try {

            // Reads the byte-data config first. Only an IOException from it triggers the protobuf
            // reader.
            new ByteDataBundleOperator(pluginDir, vName).readBundlesFromCfg(new ArrayList<>(), bundles);

        } catch (IOException e) {
            TraceLogger.w("ValraTec", e.getMessage());

            try {
                new ProtobufBundleOperator(pluginDir, vName).readBundlesFromCfg(new ArrayList<>(), bundles);
            } catch (IOException e1) {
                TraceLogger.w("ValraTec", e1.getMessage());
            }

        }
        // Both readers fill the same map, so the lookup sees whatever the one that succeeded
        // produced.
        IBundle bundle = bundles.get(bundleName);
        if (null != bundle) {
            bundleLoc = bundle.getLocation();
        }
        return bundleLoc;
    }

    /**
     * Only BUNDLE resources have a diff source; every other type yields null, which makes
     * fetchResource skip the diff step.
     */
    private static String resolveDiffSource(Context hostContext, DynamicResourceBizType bizType, String resId) {
        String source = null;
        switch (bizType) {
            case BUNDLE:
                source = resolveBundleLocation(hostContext, resId);
                break;
            default:
                break;
        }
        return source;
    }


    /**
     * Builds filesDir/<bizType lowercased>/<version>/<fileName>. It returns null for a null item,
     * an empty name, or a path that leaves the biz directory after canonicalization.
     */
    private File resolveTargetFile(DownloadItem downloadItem, String fileName) {
        File targetFile = null;
        if (downloadItem != null && !TextUtils.isEmpty(fileName)) {

            File downloadDir = new File(context.getFilesDir(), downloadItem.bizType.toLowerCase());
            File versionedDir = new File(downloadDir, downloadItem.version);
            File candidate = new File(versionedDir, fileName);
            // Both the version folder and the final file are checked, because either value could
            // contain ".." or separators.
            if (!isWithinDir(downloadDir, versionedDir) || !isWithinDir(downloadDir, candidate)) {
                TraceLogger.w(TAG, "File outside download dir: " + candidate);
                return null;
            }
            if (!versionedDir.exists()) {
                // The version folder is created on demand; the result of mkdirs is not checked
                // here.
                versionedDir.mkdirs();
            }
            targetFile = candidate;
        }

        return targetFile;
    }

    /**
     * Compares canonical paths, so symlinks and ".." are resolved before the check, and an
     * IOException counts as outside.
     */
    private static boolean isWithinDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The separator suffix matters: with dir /a/b, the file /a/bc is rejected and /a/b/c
            // is accepted, and the directory itself also passes.
            return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Passes the item's biz type, id, version and its own resStatus field to the diff log,
     * together with the step string, for example "Start|Download|Verify|Success".
     */
    public static void logStatus(DownloadItem downloadItem, String resStatus, Throwable t) {
        ValraTecLogUtil.writeDiffLog(downloadItem.bizType, downloadItem.resId, downloadItem.resVersion, downloadItem.resStatus, resStatus, t);
    }


    /**
     * Fetches each item in order and returns entities only for those that succeeded. Failed items
     * are logged and counted, and the remaining items are still processed.
     */
    public List downloadItems(DynamicResourceInfo info,
                              List<DynamicResourceItem> downloadItems,
                              RpcContext rpcContext,
                              long delay, int retryTimesWhenFail, IDynamicReleaseCallback callback) {
        int size = downloadItems.size();
        List<DynamicReleaseEntity> entities = new ArrayList<DynamicReleaseEntity>(size);
        String version = info.version;
        DynamicResourceBizType bizType = info.bizType;
        for (DynamicResourceItem item : downloadItems) {
            DownloadItem downloadItem = new DownloadItem(bizType, version, item);
            String downloaded = null;
            // The body runs exactly once; break only leaves the block after a success, so each
            // item gets a single fetch per call.
            do {

                try {
                    downloaded = fetchResource(downloadItem, rpcContext, delay, retryTimesWhenFail, callback);
                    LoggerFactory.getTraceLogger().warn(TAG, "Downloaded item location: " + downloaded);
                    entities.add(new DynamicReleaseEntity(
                            version,
                            item.resId,
                            item.resVersion,
                            item.resType,
                            item.issueDesc,
                            downloaded));
                    break;

                } catch (Throwable t) {
                    // Maps the exception type to a status: DownloadException gives Fail_Download,
                    // VerifyException gives Fail_Verify, and anything else falls back to Fail_IO.
                    String resStatus = "Start|Fail_IO";  // 未知IO异常
                    if (t instanceof DownloadException) {
                        // 网络异常
                        resStatus = "Start|Fail_Download";

                    } else if (t instanceof VerifyException) {
                        // 校验文件MD5异常
                        resStatus = "Start|Download|Fail_Verify";
                    }
                    ValraTecLogUtil.writeErrorLog(bizType.name(), item.resId, item.resVersion, item.resStatus,
                            resStatus, t, item.getLogParams());

                    // Raises the same trigger@url counter that fetchResource checks, so repeated
                    // failures within a day eventually block further attempts.
                    SharedPreferences sp = context.getSharedPreferences("ValraTecRetry", Context.MODE_PRIVATE);
                    int retryTimes = sp.getInt(rpcContext.when + "@" + downloadItem.fileUrl, 0);
                    sp.edit().putInt(rpcContext.when + "@" + downloadItem.fileUrl, retryTimes + 1).commit();

                }
            } while (false);

        }

        // Only successful items appear here, so the list can be shorter than downloadItems.
        return entities;
    }

}
