/*
 * Fetches Lottie animation resources for callers and records where they were saved. getFileFromUrl
 * streams an already-present file straight to a WrapResponseListener, or queues a download through
 * the platform DownloadService and streams the file when the download finishes. loadMeidaSync
 * pulls a file synchronously through the multimedia file service and, on success, stores its save
 * path in the shared path cache. unzipLottieSync extracts a zip into a temporary folder and
 * renames it to the folder that getLottieFolder reads. Every local path is built under the app
 * files dir's "lottie" folder from an MD5 of the url or resource key.
 */
package com.mpaas.mobile.beehive.lottie.util;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileRsp;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.mpaas.cdp.util.ZipHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadFileUtils {

    // 多媒体SDK业务类型
    public static final String MULTI_MEDIA_BIZ_TYPE = "MULTI_MEDIA_BIZ_TYPE";

    private static final String TAG = "DownloadFileUtils";

    /**
     * Maps a source id to its local save path; loadMeidaSync and putImageLocalPathCache fill it.
     * As a ConcurrentHashMap it rejects null keys and values with NullPointerException.
     */
    private static Map<String, String> imageLocalPathCache = new ConcurrentHashMap<>();
    /**
     * Looked up on first use by queryCacheFile or loadMeidaSync, then reused by both.
     */
    private static MultimediaFileService multimediaFileService;
    // 文件夹
    private static String LOTTIE_FILE_DIR = "lottie";

    /**
     * Returns null only for a null url; otherwise it always returns the request, including when a
     * cached file was served at once and the request was never queued.
     */
    public static DownloadRequest getFileFromUrl(final String url, final WrapResponseListener listener) {

        if (url == null) {
            LogUtils.e(TAG, "getFileFromUrl -> url is null.");
            return null;
        }
        DownloadService downloadService = (DownloadService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(DownloadService.class.getName());
        DownloadRequest request = new DownloadRequest(url);
        // The path is <files>/lottie/<md5(url)>_tmp. The file's existence alone counts as a cache
        // hit; its size or content is not checked.
        final File downloadFile = getLottieFile(url);
        if (downloadFile.exists()) {
            processFile(downloadFile, listener);
            return request;
        }
        // The download is written straight to the cache path, so a later call with the same url
        // takes the exists() branch.
        request.setPath(downloadFile.getAbsolutePath());
        request.setTransportCallback(new TransportCallback() {
            @Override
            public void onCancelled(Request paramRequest) {
                LogUtils.i(TAG, "取消下载");
            }

            @Override
            public void onPostExecute(Request paramRequest, Response paramResponse) {
                LogUtils.i(TAG, "下载完成");
                // Reopens the finished file and streams it, the same way as a cache hit.
                processFile(downloadFile, listener);
            }

            @Override
            public void onFailed(Request paramRequest, int code, String msg) {
                LogUtils.i(TAG, "下载失败");
                // A failure with code 404 and message "Not Found" reaches the listener as "404:
                // Not Found".
                listener.onError(code + ": " + msg);
            }

            @Override
            public void onPreExecute(Request paramRequest) {
                LogUtils.i(TAG, "准备下载");
            }

            @Override
            public void onProgressUpdate(Request paramRequest, double progress) {
                LogUtils.i(TAG, "下载进度: " + (progress * 100));
            }
        });
        downloadService.addDownload(request);
        return request;
    }

    /**
     * 文件缓存,zip和本地地址对应关系
     * @param key
     * @return
     */
    public static String getImageLocalPathCache(String key) {
        return imageLocalPathCache.get(key);
    }

    /**
     * lottie 资源存放目录
     * @param url
     * @return
     */
    private static File getLottieFile(String url){
        String zipName = MD5Util.encrypt(url) + "_tmp";
        File dir = new File(LauncherApplicationAgent.getInstance().getFilesDir() + File.separator + LOTTIE_FILE_DIR
                + File.separator + zipName);
        return dir;
    }

    /**
     * 获取 lottie 本地目录
     * @param resourceKey
     * @return
     */
    public static File getLottieFolder(String resourceKey) {
        // Returns null for an empty key, a missing folder, or a folder whose listing is null or
        // empty. If the first listed entry ends in ".json", the animation sits directly in the
        // unzip folder, which is returned. Otherwise that first entry is treated as a wrapping
        // folder and returned instead. The choice rests on whichever entry listFiles returns
        // first.
        File unzipDir = getLottieUnzipDir(resourceKey);
        if (unzipDir == null) {
            return null;
        }
        if (!unzipDir.exists()) {
            return null;
        }
        if (unzipDir.listFiles() != null
                && unzipDir.listFiles().length != 0) {
            File root = unzipDir.listFiles()[0];
            if (root.getName().endsWith(".json")) {
                return unzipDir;
            }
            return root;
        } else {
            return null;
        }
    }

    /**
     * 获取 lottie 解压目录
     * @param resourceKey
     * @return
     */
    private static File getLottieUnzipDir(String resourceKey){
        // A null or empty key yields null, which getLottieFolder passes on to its caller.
        if (TextUtils.isEmpty(resourceKey)) {
            return null;
        }
        // Unlike getLottieFile, there is no "_tmp" suffix. unzipLottieSync renames its "_tmp"
        // folder to exactly this name once extraction succeeds.
        String folderName = MD5Util.encrypt(resourceKey);
        File unZipfile = new File(LauncherApplicationAgent.getInstance().getFilesDir().getAbsolutePath()
                + File.separator + LOTTIE_FILE_DIR
                + File.separator + folderName);
        return unZipfile;
    }

    /**
     * Uses the default biz type. Returns null for an empty src, and otherwise the service's
     * response.
     */
    public static APFileDownloadRsp loadMeidaSync(String src, String md5) {
        return loadMeidaSync(src, MULTI_MEDIA_BIZ_TYPE, md5);
    }

    /**
     * 获取文件的本地路径
     * @param src
     * @param bizType
     * @param md5
     * @return
     */
    public static String loadMeidaSyncAsString(String src, String bizType, String md5) {
        // Yields "" rather than null on any failure: a null response, a non-zero ret code, or a
        // missing request or save path. On success loadMeidaSync has already cached the path.
        APFileRsp fileDownloadRsp = loadMeidaSync(src, bizType, md5);
        if (fileDownloadRsp == null
                || fileDownloadRsp.getRetCode() != 0
                || fileDownloadRsp.getFileReq() == null
                || fileDownloadRsp.getFileReq().getSavePath() == null) {
            return "";
        } else {
            return fileDownloadRsp.getFileReq().getSavePath();
        }
    }

    /**
     * The stream is closed in finally right after onSuccess returns, so the listener must read it
     * synchronously. Both an open failure and any exception thrown by onSuccess go to onError as
     * the exception text.
     */
    private static void processFile(File file, WrapResponseListener listener) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            listener.onSuccess(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 缓存 url 和文件本地地址
     * @param key
     */
    public static void putImageLocalPathCache(String key, String value) {
        // Overwrites any earlier path for the same key; a null key or value throws
        // NullPointerException.
        imageLocalPathCache.put(key, value);
    }

    /**
     * Asks the multimedia service's local cache only, without downloading. Returns the path when
     * the query succeeds, otherwise null.
     */
    public static String queryCacheFile(String cloudId) {
        if (multimediaFileService == null) {
            multimediaFileService = (MultimediaFileService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
        }
        APFileQueryResult result = multimediaFileService.queryCacheFile(cloudId);
        if (result != null && result.success) {
            return result.path;
        }
        return null;
    }

    /**
     * Returns whether extraction succeeded. A failed rename is only logged, so true can come back
     * even if the final folder was not produced.
     */
    public static  boolean unzipLottieSync(String resourceKey, String path) {
        LogUtils.d(TAG, "unzipLottieSync path:" + path);
        // This is the same "_tmp" naming that getLottieFile uses for urls, so a key equal to a url
        // maps to the same path.
        String folderName = MD5Util.encrypt(resourceKey) + "_tmp";
        boolean unzip = false;
        File file = new File(LauncherApplicationAgent.getInstance().getFilesDir().getAbsolutePath()
                + File.separator + LOTTIE_FILE_DIR
                + File.separator + folderName);
        // mkdirs returns false also when the folder already exists. Its result is only logged, so
        // extraction proceeds into an existing folder.
        boolean flag = file.mkdirs();
        LogUtils.d(TAG, "unzipLottieSync mkdirRet=" + flag + " dir:" + file.getAbsolutePath());
        try {
            // A missing or unreadable zip path throws here and ends the method with false.
            InputStream inputStream = new FileInputStream(new File(path));
            // The trailing separator makes the destination a directory prefix for the extracted
            // entries.
            unzip = ZipHelper.unZip(inputStream, file.getAbsolutePath() + File.separator);
            LogUtils.d(TAG, "unzipLottieSync unzip=" + unzip);
        } catch (Exception e) {
            LogUtils.e(TAG, "unzipLottieSync", e);
            return unzip;
        }
        if (unzip) {
            // Moves the extracted tree to the MD5-named folder that getLottieFolder reads.
            boolean rename = file.renameTo(getLottieUnzipDir(resourceKey));
            LogUtils.d(TAG, "unzipLottieSync rename=" + rename);
        }
        return unzip;
    }

    /**
     * Builds a request from the cloud id and an optional md5, then downloads synchronously. A
     * thrown exception becomes a response with ret code 1, so callers never see it. Null comes
     * back only for an empty src, or when both the return value and the callback are empty.
     */
    private static APFileDownloadRsp loadMeidaSync(String src, String bizType, String md5) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }

        if (multimediaFileService == null) {
            multimediaFileService = (MultimediaFileService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
        }

        APFileReq fileReq = new APFileReq();
        fileReq.setCloudId(src);
        if (!TextUtils.isEmpty(md5)) {
            fileReq.setMd5(md5);
            LogUtils.d(TAG, "loadMeidaSync setmd5:" + md5);
        }
        APFileDownloadRsp downloadRsp = null;
        try {
            LottieFileDownCallback syncFileDownCallback = new LottieFileDownCallback();
            downloadRsp = multimediaFileService.downLoadSync(fileReq, syncFileDownCallback, bizType);
            if (downloadRsp == null) {
                // The service may report through the callback instead of its return value. The
                // callback is created per call, so the captured response belongs to this request.
                downloadRsp = syncFileDownCallback.getSyncFileDownRsp();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "loadMeidaSync error", e);
            // 异常认为流程失败
            downloadRsp = new APFileDownloadRsp();
            downloadRsp.setRetCode(1);
        }

        LogUtils.e(TAG, "loadMeidaSync " + src );
        if (downloadRsp != null
                && downloadRsp.getRetCode() == 0
                && downloadRsp.getFileReq() != null
                && downloadRsp.getFileReq().getSavePath() != null) {
            // Only complete successes are cached, keyed by src, for getImageLocalPathCache.
            imageLocalPathCache.put(src, downloadRsp.getFileReq().getSavePath());
        } else if (downloadRsp != null && downloadRsp.getRetCode() == 4) {
            LogUtils.w(TAG, "loadMeidaSync CODE_ERR_FILE_MD5_WRONG " + src);
        }
        return downloadRsp;
    }

    /**
     * Keeps the response from onDownloadFinished or onDownloadError, whichever fires last, and
     * ignores start and progress events. The getter returns null if neither fired.
     */
    public static class LottieFileDownCallback implements APFileDownCallback {

        private APFileDownloadRsp syncFileDownRsp = null;
        @Override
        public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {

        }

        @Override
        public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
            LogUtils.d(TAG, "syncFileDownCallback onDownloadFinished " + apFileDownloadRsp);
            this.syncFileDownRsp = apFileDownloadRsp;
        }

        @Override
        public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel,
                                            int total, int completedCount, long transferredBytes, long totalBytes) {
        }

        @Override
        public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int progress, long transferredBytes, long totalBytes) {

        }

        @Override
        public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
            LogUtils.w(TAG, "syncFileDownCallback onDownloadError " + apFileDownloadRsp);
            this.syncFileDownRsp = apFileDownloadRsp;
        }

        public APFileDownloadRsp getSyncFileDownRsp() {
            return syncFileDownRsp;
        }

    }

    /**
     * 支持可读流、异步和错误码
     */
    public static abstract class WrapResponseListener implements H5ContentProvider.ResponseListen {

        // 响应为空
        public static final int RESPONSE_IS_NULL = 1;
        // 解压失败
        public static final int UNZIP_FAILED = 2;
        // 文件夹创建失败
        public static final int LOTTIE_DIR_CREATE_FAILED = 3;
        // 读取lottie文件夹失败
        public static final int READ_LOTTIE_DIR_FAILED = 4;
        // lottie文件为空
        public static final int LOTTIE_FILE_IS_EMPTY = 5;
        // 读取lottie文件失败
        public static final int READ_LOTTIE_FAILED = 6;
        // md5错误
        public static final int LOTTIE_MD5_WRONG = 7;

        /**
         * Stays 0 until setErrorCode is called; the constants above give the values 1 to 7.
         */
        private int errorCode = 0;

        /**
         * Rejects a null response, null data or a stream reporting zero available bytes, each
         * through onError before returning. An IOException from available() is only printed, and
         * processing goes on to onSuccess.
         */
        @Override
        public void onGetResponse(WebResourceResponse response) {
            if (response == null) {
                onError("response is null.");
                return;
            }
            InputStream inputStream = response.getData();
            if (inputStream == null) {
                onError("data is null.");
                return;
            }
            try {
                // available() counts bytes readable without blocking, so a stream reporting 0 is
                // rejected here as empty.
                if (inputStream.available() == 0) {
                    onError("data is empty.");
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                onSuccess(inputStream);
            } catch (Exception e) {
                LogUtils.e(TAG, "DownloadFileUtils.onSuccess处理异常：", e);
                onError(e.toString());
            } finally {
                try {
                    // A close failure is also sent to onError, so onError can follow a completed
                    // onSuccess, or follow an earlier onError from the same call.
                    inputStream.close();
                } catch (IOException e) {
                    onError(e.toString());
                }
            }
        }

        /**
         * 回调成功
         * @param inputStream
         * @throws IOException
         */
        public abstract void onSuccess(InputStream inputStream) throws IOException;

        /**
         * 回调失败
         * @param msg
         */
        public abstract void onError(String msg);

        /**
         * 获取错误码
         */
        public int getErrorCode() {
            return errorCode;
        }

        /**
         * 设置错误码
         * @param errorCode
         */
        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}
