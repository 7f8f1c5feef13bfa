package com.mpaas.mobile.beehive.lottie;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.mpaas.mobile.beehive.lottie.util.DownloadFileUtils;
import com.mpaas.mobile.beehive.lottie.util.LogUtils;
import com.mpaas.mobile.beehive.lottie.util.MultiThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Lottie resources of content objects: a zipped animation at a URL is fetched once and unpacked
 * into the app's lottie folder (see {@link DownloadFileUtils#getLottieFolder}). As a view it plays
 * the animation of one content object, falling back to its built-in default.
 */
public class CDPLottiePlayer extends LottieAnimationView {
    private static final String TAG = "CDPLottiePlayer";
    public static final int ERROR_NO_RESOURCE = 1;
    public static final int ERROR_PARSE = 2;

    private final String url;
    private final String md5;
    private final String defaultRes;

    public interface LottieInitCallback {
        void onSuccess(boolean fromNet, LottieComposition composition);

        void onFail(int errCode, String exception);
    }

    public CDPLottiePlayer(Context context, String url, String md5, String defaultRes, boolean lowerDevice) {
        super(context);
        this.url = url;
        this.md5 = md5;
        this.defaultRes = defaultRes;
    }

    /**
     * Fetches the animation when it is not on disk yet (blocking: call it off the UI thread),
     * parses it and sets it on this view on the UI thread, then tells the callback there.
     */
    public void initLottieAnimationAsync(final LottieInitCallback callback) {
        boolean fromNet = DownloadFileUtils.getLottieFolder(url) == null;
        loadLottieResourceSync(url, md5, defaultRes, true);
        File folder = DownloadFileUtils.getLottieFolder(url);
        if (folder == null && !TextUtils.isEmpty(defaultRes)) {
            folder = DownloadFileUtils.getLottieFolder(defaultRes);
        }
        File json = null;
        File[] files = folder != null ? folder.listFiles() : null;
        for (int i = 0; files != null && i < files.length && json == null; i++) {
            if (files[i].getName().endsWith(".json")) json = files[i];
        }
        if (json == null) {
            callback.onFail(ERROR_NO_RESOURCE, "no lottie json for " + url);
            return;
        }
        LottieResult<LottieComposition> result;
        try (InputStream in = new FileInputStream(json)) {
            result = LottieCompositionFactory.fromJsonInputStreamSync(in, json.getAbsolutePath());
        } catch (Exception e) {
            callback.onFail(ERROR_PARSE, String.valueOf(e));
            return;
        }
        final LottieComposition composition = result.getValue();
        if (composition == null) {
            callback.onFail(ERROR_PARSE, String.valueOf(result.getException()));
            return;
        }
        final File root = folder;
        final boolean net = fromNet;
        MultiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setImageAssetDelegate(asset -> BitmapFactory.decodeFile(new File(new File(root, asset.getDirName()), asset.getFileName()).getAbsolutePath()));
                setComposition(composition);
                callback.onSuccess(net, composition);
            }
        });
    }

    public void play() {
        playAnimation();
    }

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
