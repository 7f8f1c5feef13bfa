/*
 * Decides whether a dynamically supplied UC core library can be initialised, and downloads one
 * when needed. canInit first accepts a core preset in the app's library directory. Otherwise it
 * refuses while a download runs, and finally accepts a previously downloaded core whose stored
 * version matches. downloadUcCore validates its bundle, starts a single download into the
 * plugins_lib directory and wraps the caller's callback. On success that wrapper persists the
 * downloaded path and version to preferences, which hasDownloadUcCore later reads. The wrapper
 * clears the shared isDownloading flag on success, failure or cancellation.
 */
package com.alipay.mobile.nebulauc.dynamic;

import app.prefs.PrefsStore;
import app.prefs.PrefsStoreCache;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulauc.impl.UcServiceSetup;
import com.alipay.mobile.nebulauc.util.CommonUtil;

import java.io.File;
import java.io.IOException;

@Keep
public class DynamicUcHelper {
    private static final String TAG = "DynamicUcHelper";
    /**
     * Copies of the last path and version read from preferences by hasDownloadUcCore; each is null
     * if nothing was stored.
     */
    private static String sUnzipLocalUpdatePath = "";
    private static String sUnzipLocalUpdateVersion = "";
    /**
     * sHasPresetUcCore holds the result of the one-time preset check, and sHasInitPresetUcCore
     * records that the check has run.
     */
    private static boolean sHasPresetUcCore = false;
    private static boolean sHasInitPresetUcCore = false;
    /**
     * Volatile because canInit reads it outside the class lock, while the download callbacks clear
     * it.
     */
    private static volatile boolean isDownloading = false;

    /**
     * 判断是否可以初始化UC
     */
    public static boolean canInit(String coreVersion) {
        boolean hasUcCoreSo = false;
        // The do-while(false) acts as a breakable block. A preset core wins, a running download
        // blocks, and only then is a downloaded core checked against coreVersion.
        do {
            if (hasPresetUcCore()) {
                hasUcCoreSo = true;
                break;
            }
            H5Log.d(TAG, "do not use default uc so.");

            if (isDownloading) {
                H5Log.e(TAG, "uc so is downloading, can not init.");
                break;
            }

            if (hasDownloadUcCore(coreVersion)) {
                hasUcCoreSo = true;
                break;
            }

            H5Log.e(TAG, "can not use uc, plz download uc so.");
        } while (false);
        return hasUcCoreSo;
    }

    /**
     * 下载UC内核
     */
    public static synchronized void downloadUcCore(Bundle param, final TransportCallback ucDownloadCallback) {
        // Because the method is synchronized, this check keeps two concurrent calls from both
        // starting a download.
        if (isDownloading) {
            H5Log.e(TAG, "uc so is downloading,plz do not download repeatedly.");
            return;
        }

        String coreVersion = H5Utils.getString(param, "coreVersion", "");
        String classifier = H5Utils.getString(param, "classifier", "");
        String url = H5Utils.getString(param, "url", "");
        // All three keys are required. If any is missing, the method returns without setting the
        // flag or notifying the callback.
        if (TextUtils.isEmpty(coreVersion) || TextUtils.isEmpty(url) || TextUtils.isEmpty(classifier)) {
            H5Log.e(TAG, "download uc error, param is empty.");
            return;
        }
        File pluginsDir = LauncherApplicationAgent.getInstance().getApplicationContext().getDir("plugins_lib", 0);
        String fileName = pluginsDir + "/" + classifier;
        // classifier becomes part of the file path, so a value such as '../x' that resolves
        // outside plugins_lib is rejected.
        if (!isInsideDir(pluginsDir, new File(fileName))) {
            H5Log.e(TAG, "download uc error, invalid classifier.");
            return;
        }
        // Set only after validation; it is cleared by the wrapper's onCancelled, onFailed or
        // onPostExecute.
        isDownloading = true;
        DownloadService downloadService = (DownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(DownloadService.class.getName());
        DownloadRequest downloadRequest = new DownloadRequest(url);
        downloadRequest.setPath(fileName);
        downloadRequest.setTransportCallback(new TransportCallbackWrapper(fileName, coreVersion, ucDownloadCallback));

        downloadService.addDownload(downloadRequest);
    }

    /**
     * Compares canonical paths after appending a separator to the directory, so a sibling such as
     * plugins_lib2 does not pass as inside plugins_lib. Returns false if either path cannot be
     * resolved.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            H5Log.e(TAG, "resolve uc path error. ", e);
            return false;
        }
    }

    /**
     * 判断是否升级下载了UC内核
     */
    public static boolean hasDownloadUcCore(String coreVersion) {
        PrefsStore prefsStore = PrefsStoreCache.get(
                LoggerFactory.getLogContext().getApplicationContext(),
                "h5_ucsdkLocalUpdatePath");
        sUnzipLocalUpdatePath = prefsStore.getString("path", null);
        sUnzipLocalUpdateVersion = prefsStore.getString("version", null);
        // Both stored values must be non-empty. With an empty coreVersion any stored version
        // counts; otherwise the versions must match exactly, so a stored '2' asked for '3' returns
        // false.
        boolean ucSdkAvailable = !TextUtils.isEmpty(sUnzipLocalUpdatePath) && !TextUtils.isEmpty(sUnzipLocalUpdateVersion);
        if (ucSdkAvailable) {
            StringBuilder sb = new StringBuilder();
            sb.append("use dynamic uc so.");
            sb.append("\n");
            sb.append("path = ").append(sUnzipLocalUpdatePath);
            sb.append("\n");
            sb.append("version = ").append(sUnzipLocalUpdateVersion);
            H5Log.d(TAG, sb.toString());
        }
        if (ucSdkAvailable && !TextUtils.isEmpty(coreVersion)) {
            return TextUtils.equals(coreVersion, sUnzipLocalUpdateVersion);
        } else {
            return ucSdkAvailable;
        }
    }

    /**
     * 外部是否携带了UC内核
     */
    public static synchronized boolean hasPresetUcCore() {
        // The check runs at most once, because the finally block marks it done even after an
        // exception. When CommonUtil.UC_5_0 is true the check never runs and false is returned.
        if (!sHasInitPresetUcCore && !CommonUtil.UC_5_0) {
            try {
                String zipPath = UcServiceSetup.getZipPathFromLibDir(LoggerFactory.getLogContext().getApplicationContext());
                if (!TextUtils.isEmpty(zipPath)) {
                    H5Log.d(TAG, "has preset uc so.");
                    sHasPresetUcCore = true;
                }
            } catch (Exception e) {
                H5Log.e(TAG, "hasPresetUcCore error. ", e);
            } finally {
                sHasInitPresetUcCore = true;
            }
        }
        return sHasPresetUcCore;
    }

    /**
     * 下载Hook
     */
    private static class TransportCallbackWrapper implements TransportCallback {
        /**
         * Forwards each event to the caller's callback when one was given, adding logging and flag
         * handling around it.
         */
        TransportCallback mCallback;
        String fileName;
        String coreVersion;

        private TransportCallbackWrapper(String fileName, String coreVersion, TransportCallback callback) {
            mCallback = callback;
            this.fileName = fileName;
            this.coreVersion = coreVersion;
        }

        @Override
        public void onCancelled(Request request) {
            H5Log.d(TAG, "download cancel.");
            isDownloading = false;
            if (mCallback != null) {
                mCallback.onCancelled(request);
            }
        }

        @Override
        public void onFailed(Request request, int errorCode, String msg) {
            isDownloading = false;
            H5Log.e(TAG, "download error: " + msg);
            if (mCallback != null) {
                mCallback.onFailed(request, errorCode, msg);
            }
        }

        @Override
        public void onPostExecute(Request request, Response response) {
            // 缓存之
            PrefsStore prefsStore = PrefsStoreCache.get(H5Utils.getContext(), "h5_ucsdkLocalUpdatePath");
            // Path and version are committed before the flag is cleared and the caller is
            // notified, so a caller reacting to success can find the core through
            // hasDownloadUcCore.
            prefsStore.putString("path", fileName);
            prefsStore.putString("version", coreVersion);
            prefsStore.commitChanges();
            H5Log.d(TAG, "download finish.");

            // 下载成功
            isDownloading = false;
            if (mCallback != null) {
                mCallback.onPostExecute(request, response);
            }
        }

        @Override
        public void onPreExecute(Request request) {
            H5Log.d(TAG, "start download.");
            if (mCallback != null) {
                mCallback.onPreExecute(request);
            }
        }

        @Override
        public void onProgressUpdate(Request request, double progress) {
            H5Log.d(TAG, "downloading: " + progress);
            if (mCallback != null) {
                mCallback.onProgressUpdate(request, progress);
            }
        }
    }

}
