package com.mpaas.mobile.beehive.lottie;

import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.mpaas.mobile.beehive.lottie.util.DownloadFileUtils;
import com.mpaas.mobile.beehive.lottie.util.LogUtils;
import com.mpaas.mobile.beehive.lottie.util.MultiThreadUtils;

/**
 * Lottie resources of content objects: a zipped animation at a URL is fetched once and unpacked
 * into the app's lottie folder (see {@link DownloadFileUtils#getLottieFolder}).
 */
public class CDPLottiePlayer {
    private static final String TAG = "CDPLottiePlayer";

    /** The animation for this url (or the built-in default) is ready on disk. */
    public static boolean checkLottieResourceIsReady(String url, String defaultRes, boolean useDefault) {
        if (DownloadFileUtils.getLottieFolder(url) != null) {
            return true;
        }
        return useDefault && !TextUtils.isEmpty(defaultRes) && DownloadFileUtils.getLottieFolder(defaultRes) != null;
    }

    /** Fetches and unpacks the animation; 0 when it is ready, 1 when the download, 2 when the unzip fails. */
    public static int loadLottieResourceSync(String url, String md5, String defaultRes, boolean useDefault) {
        if (DownloadFileUtils.getLottieFolder(url) != null) {
            return 0;
        }
        APFileDownloadRsp rsp = DownloadFileUtils.loadMeidaSync(url, md5);
        if (rsp == null || rsp.getRetCode() != 0 || rsp.getFileReq() == null || rsp.getFileReq().getSavePath() == null) {
            LogUtils.w(TAG, "lottie download failed: " + url);
            return 1;
        }
        return DownloadFileUtils.unzipLottieSync(url, rsp.getFileReq().getSavePath()) ? 0 : 2;
    }

    /** As {@link #loadLottieResourceSync}, off the caller's thread; the callback (may be null) gets the result. */
    public static void loadLottieResource(final String url, final String md5, final String defaultRes,
                                          final boolean useDefault, final LoadCallback callback) {
        MultiThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                int result = loadLottieResourceSync(url, md5, defaultRes, useDefault);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public interface LoadCallback {
        void onResult(int result);
    }
}
