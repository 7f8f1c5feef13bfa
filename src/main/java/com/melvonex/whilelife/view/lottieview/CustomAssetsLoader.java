/*
 * Loads the Lottie animation JSON for a view and prepares its image assets, then tells a listener
 * how far loading has got. applyParams is the entry point. It starts an optional placeholder
 * download, then takes the JSON from the params, from a URL, or from an id resolved through
 * LottieHelper, and all three paths lead to parseAssetsFromParams. That method streams the JSON's
 * "assets" and "players" entries. Each image is decoded from base64 or downloaded into the params'
 * asset map, and each one counts down mBitmapLatch, which waitLatchThenDo waits on before handing
 * control back to the main thread. Failures clear mIsLoadSuccess and record a message in
 * mFailedMessage.
 */
package com.melvonex.whilelife.view.lottieview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.mpaas.mobile.beehive.lottie.TraceUtils;
import com.mpaas.mobile.beehive.lottie.player.LottieHelper;
import com.mpaas.mobile.beehive.lottie.util.DownloadFileUtils;
import com.mpaas.mobile.beehive.lottie.util.LogUtils;
import com.mpaas.mobile.beehive.lottie.util.MultiThreadUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源预加载
 * 
 * 能为LottieView提供预加载好的LottieAssets（包括Json文本，图片Bitmap,动画播放配置信息）
 * 当所有资源加载完成之后，会回调给LottieView可以开始播放的信号。
 *
 */
public class CustomAssetsLoader {
    private static final String TAG = "AssetsLoader";
    /**
     * Log label built in applyParams from the id or URL, the source and the context; it is only
     * used in log and error text.
     */
    private String mLottieSource;
    private Context mContext;
    private String mSource;
    /**
     * Starts at zero, so waitLatchThenDo passes at once when no images are pending. It is replaced
     * by a latch sized to the asset count before any image load starts.
     */
    private CountDownLatch mBitmapLatch = new CountDownLatch(0);
    /**
     * Starts true and is only ever set to false, never back to true, so one failed image or a
     * timeout marks the whole load as failed.
     */
    private boolean mIsLoadSuccess = true;
    /**
     * Empty means no failure has been recorded. Image failures fill it only while it is empty,
     * which keeps the first image error, but processError always overwrites it.
     */
    private String mFailedMessage = "";

    /**
     * Set by applyParams; every load path dereferences it, so applyParams must run before any of
     * them.
     */
    private CustomLottieParams mParams;
    private OnDataStatusChangedListener mListener;
    private IPreparePlayController mIPrepareController;

    public CustomAssetsLoader(Context context, String source) {
        mContext = context;
        mSource = source;
    }

    /**
     * 加载Bitmap
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private void getBitmapsFromAssets(final String k, final String v) {
        // A value containing ";base64," is an inline image: only the text after the first
        // occurrence of the marker is decoded, and the prefix before it is ignored.
        if (v.contains(";base64,")) {
            // base64 图片
            String base64Code = v.substring(v.indexOf(";base64,") + ";base64,".length());
            LogUtils.d(TAG, "base64 -> " + base64Code);
            byte[] decode = null;
            try {
                decode = Base64.decode(base64Code, Base64.NO_WRAP);
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
            // A failed or empty decode still stores an asset and counts down, so the latch can
            // reach zero; only the success flag and the message record the failure.
            if (decode == null || decode.length == 0) {
                mIsLoadSuccess = false;
                if (TextUtils.isEmpty(mFailedMessage)) {
                    mFailedMessage = "Base64 decode failed.";
                }
                LogUtils.e(TAG, "getBitmapsFromAssets: base64 decode failed." + mLottieSource);
            }
            mParams.getAssets().put(k, new CustomLottieParams.Asset(decode));
            mBitmapLatch.countDown();
        } else {
            TraceUtils.trace("preDownloadUrl", v, k);
            String imgUrl;
            // With no assets path but a lottie file set (the id path sets one), the image resolves
            // inside that folder, e.g. folder /a/b and v "img.png" give "file:/a/b/img.png".
            // Otherwise v is appended directly to the assets path, which must then end with its
            // own separator.
            if (TextUtils.isEmpty(mParams.getAssetsPath()) && mParams.getLottieFile() != null) {
                imgUrl = "file:" + mParams.getLottieFile().getAbsolutePath() + File.separator + v;
            } else {
                imgUrl = mParams.getAssetsPath() + v;
            }
            LogUtils.d(TAG, "url -> " + imgUrl);
            LottieHelper.getResourceWithUrl(imgUrl, new DownloadFileUtils.WrapResponseListener() {

                @Override
                public void onError(String errorInfo) {
                    mIsLoadSuccess = false;
                    if (TextUtils.isEmpty(mFailedMessage)) {
                        mFailedMessage = errorInfo;
                    }
                    TraceUtils.trace("downloadUrlFailed", v, k);
                    LogUtils.e(TAG, "getBitmapsFromAssets error-> " + errorInfo);
                    // A failed download still puts the key into the map, with a null value.
                    mParams.getAssets().put(k, null);
                    // Every branch counts down exactly once per asset, which is what lets a latch
                    // sized to the asset count reach zero.
                    mBitmapLatch.countDown();
                }

                @Override
                public void onSuccess(InputStream inputStream) {
                    LogUtils.e(TAG, "getBitmapsFromAssets success ");
                    TraceUtils.trace("downloadUrlSuccess", v, k);
                    mParams.getAssets().put(k, new CustomLottieParams.Asset(inputStream));
                    mBitmapLatch.countDown();
                }

            });
        }
    }

    /**
     * Callers invoke this right after image loads are started, not after they finish; completion
     * is observed through waitLatchThenDo.
     */
    private void onBitmapLoaded() {
        if (mListener != null) {
            mListener.onBitmapsLoaded();
        }
    }

    /**
     * 解析lottie
     */
    private void parseAssetsFromDjangoId(final String djangoId, String md5) {
        LottieHelper.getResourceFromDjangoId(djangoId, md5, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onError(String errorInfo) {
                processError("parseLottieFromDjangoId failed:" + errorInfo);
            }

            @Override
            public void onSuccess(InputStream inputStream) {
                // The download folder for the id is recorded before parsing, so relative image
                // names later resolve inside it.
                mParams.setLottieFile(DownloadFileUtils.getLottieFolder(djangoId));
                parseParams(inputStream);
            }
        });
    }

    private void parseAssetsFromParams() {
        // A variable lottie needs its params to complete the JSON. Without them, only
        // onJsonLoadReady is sent and no assets are prepared.
        if (mParams.isVariableLottie()) {
            LogUtils.i(TAG, "this is variable lottie");
            if (mParams.getLottieParams() != null) {
                LogUtils.i(TAG, "variable param is set , send dataReady event...");
                // Runs before getLottieJson is read, so assets are prepared from the JSON as it
                // stands after this setup.
                mParams.setupLottieJsonWithVariableParams();
                if (mListener != null) {
                    mListener.onJsonReady();
                }
                prepareAssetsAndPlayController(mParams.getLottieJson());
            } else {
                LogUtils.i(TAG, "variable param is not set , send dataLoadReady event...");
                if (mListener != null) {
                    mListener.onJsonLoadReady();
                }
            }
        } else {
            LogUtils.i(TAG, "this is not variable lottie");
            if (mListener != null) {
                mListener.onJsonReady();
            }
            prepareAssetsAndPlayController(mParams.getLottieJson());
        }
    }

    /**
     * 解析lottie
     */
    private void parseLottieFromUrl(String lottieUrl) {
        LogUtils.d(TAG, "parseLottieFromUrl : " + lottieUrl + "," + mLottieSource);
        LottieHelper.getResourceWithUrl(lottieUrl, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onError(String errorInfo) {
                processError("parseLottieFromUrl failed:" + errorInfo);
            }

            @Override
            public void onSuccess(InputStream inputStream) {
                parseParams(inputStream);
            }
        });
    }

    /**
     * Placeholders are replaced with the lottie params before the JSON is stored. Any exception
     * here is logged and reported to the listener as a load failure.
     */
    private void parseParams(InputStream inputStream) {
        LogUtils.d(TAG, "parseLottieFromUrl." + mLottieSource);
        try {
            byte[] buffer = StreamUtil.streamToBytes(inputStream);
            // Converts with the platform default charset.
            String lottieString = new String(buffer);
            LogUtils.d(TAG, "[" + mParams.getElementId() + "] origin json -> " + lottieString);
            // replace
            lottieString = LottieHelper.replaceLottieStringWithParams(lottieString, mParams.getLottieParams());
            mParams.setLottieJson(lottieString);
            parseAssetsFromParams();
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception=" + e.getMessage());
            processError("parseParams failed:" + e);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void prepareAssetsAndPlayControllerSyncByJsonReader(String lottieString) {
        // Empty JSON returns without any listener callback and leaves the latch as it was.
        if (TextUtils.isEmpty(lottieString)) {
            return;
        }
        JsonReader jsonReader = new JsonReader(new StringReader(lottieString));
        HashMap assetsMap = null;
        try {
            // Reads the top-level object in one pass. "assets" becomes a map of asset key to image
            // value, "players" goes to the play controller, and other keys are skipped, so the
            // order of keys in the JSON does not matter.
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                switch (key) {
                    case "assets":
                        assetsMap = LottieHelper.prepareAssets(jsonReader);
                        break;
                    case "players":
                        if (mIPrepareController != null) {
                            mIPrepareController.preparePlayController(jsonReader);
                        }
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
        } catch (IOException e) {
            processError("JsonReader解释异常: ->" + e);
            LogUtils.e(TAG, "error lottie -> " + lottieString);
            return;
        } catch (AssertionError e) {
            processError("JsonReader解释出错: ->" + e);
            return;
        } finally {
            // The reader is closed on every path, including the early returns in the catch blocks.
            try {
                jsonReader.close();
            } catch (IOException e) {
                LogUtils.e(TAG,"prepareAssetsAndPlayController jsonReader.close error:" + e.getMessage());
            }
        }
        // With no images, the listener is told at once and the latch keeps its previous count.
        if (assetsMap == null || assetsMap.isEmpty()) {
            LogUtils.i(TAG, "prepareAssetsAndPlayControllerSyncByJSONObject : empty assets");
            onBitmapLoaded();
            return;
        }
        // 计数器
        mBitmapLatch = new CountDownLatch(assetsMap.size());
        // 多张图片解析加载
        Iterator iter = assetsMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            final String k = (String)entry.getKey();
            final String v = (String)entry.getValue();
            LogUtils.d(TAG, "lottie asset -> " + k + ": " + v + "," + mLottieSource);
            getBitmapsFromAssets(k, v);
        }
        onBitmapLoaded();
    }

    /**
     * Parses the whole JSON into a JSONObject instead of streaming it; the controller receives the
     * full object before assets are read. A parse failure is only logged and produces no listener
     * callback.
     */
    private void prepareAssetsSyncByJSONObject(String lottieString) {
        JSONObject json = null;
        try {
            json = new JSONObject(lottieString);
        } catch (JSONException e) {
            LogUtils.e(TAG, "prepare assets error：" + e.getMessage());
        }
        if (json == null) {
            return;
        }
        if (mIPrepareController != null) {
            mIPrepareController.preparePlayController(json);
        }
        //  assets/图片解析
        HashMap<String, String> assetsMap = LottieHelper.getAssetsFromJson(json);
        // A missing "assets" key is treated the same way as an empty map.
        if (!json.has("assets") || assetsMap.isEmpty()) {
            LogUtils.i(TAG, "prepareAssetsAndPlayControllerSyncByJSONObject : empty assets");
            onBitmapLoaded();
            return;
        }
        // 计数器
        mBitmapLatch = new CountDownLatch(assetsMap.size());
        // 多张图片解析加载
        Iterator iter = assetsMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            final String k = (String)entry.getKey();
            final String v = (String)entry.getValue();
            LogUtils.d(TAG, "lottie asset -> " + k + ": " + v + "," + mLottieSource);
            getBitmapsFromAssets(k, v);
        }
        onBitmapLoaded();
    }

    /**
     * Runs independently of the JSON load; its failures are only logged and never change
     * mIsLoadSuccess or mFailedMessage.
     */
    private void preparePlaceHolder(String placeholderUrl) {
        if (TextUtils.isEmpty(placeholderUrl)) {
            LogUtils.i(TAG, "setPlaceHolder: url is empty." + mSource);
            return;
        }
        LottieHelper.getResourceWithUrl(placeholderUrl, new DownloadFileUtils.WrapResponseListener() {

            @Override
            public void onError(String errorInfo) {
                LogUtils.e(TAG, "preparePlaceHolder error -> " + errorInfo);
            }

            @Override
            public void onSuccess(InputStream inputStream) {
                // 解析图片
                try {
                    // A null stream or one reporting zero available bytes is treated as a missing
                    // image, and the listener is not called.
                    if (inputStream == null || inputStream.available() == 0) {
                        LogUtils.e(TAG, "preparePlaceHolder -> onGetResponse: decode bitmap failed.");
                        return;
                    }
                    mParams.setPlaceHolderAsset(new CustomLottieParams.Asset(inputStream));
                    // The listener is notified on the main thread, after the asset has been stored
                    // in the params.
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onPlaceholderLoaded();
                            }
                        }
                    });
                } catch (IOException e) {
                    LogUtils.e(TAG, "IOException -> " + e.getMessage());
                }
            }
        });
    }

    /**
     * Used for failures of the JSON itself. It overwrites any earlier message and notifies
     * onJsonLoadFailed.
     */
    private void processError(String errorMsg) {
        LogUtils.e(TAG, "Lottie处理出错了：" + errorMsg + "," + mLottieSource);
        mIsLoadSuccess = false;
        mFailedMessage = errorMsg;
        if (mListener != null) {
            mListener.onJsonLoadFailed(errorMsg);
        }
    }

    /**
     * Sources are tried in this order: JSON already in the params, then the path URL, then the id.
     * The placeholder download starts first whichever source is used.
     */
    public void applyParams(CustomLottieParams params) {
        if (params == null) {
            LogUtils.e(TAG, "applyParams: params is null.");
            return;
        }
        LogUtils.d(TAG, "applyParams ->" + params.toString());
        mParams = params;
        mLottieSource = mParams.getDjangoId() + "@" + mSource + "@" + mContext;
        preparePlaceHolder(mParams.getPlaceholder());
        if (!TextUtils.isEmpty(mParams.getLottieJson())) {
            parseAssetsFromParams();
        } else {
            String lottieUrl = mParams.getPath();
            if (TextUtils.isEmpty(lottieUrl)) {
                final String djangoId = mParams.getDjangoId();
                LogUtils.i(TAG, "applyParams: path is empty." + mLottieSource);
                if (TextUtils.isEmpty(djangoId)) {
                    LogUtils.e(TAG, "applyParams: djangoId is empty." + mLottieSource);
                    // With neither a path nor an id, loading ends here with no listener callback
                    // and the success flag unchanged.
                    return;
                }
                parseAssetsFromDjangoId(djangoId, mParams.getMd5());
            } else {
                // The label is rebuilt with the URL, because the id may be empty on this path.
                mLottieSource = lottieUrl + "@" + mSource + "@" + mContext;
                parseLottieFromUrl(lottieUrl);
            }
        }
    }

    /**
     * Reads mBitmapLatch when the background task runs, so it should be called after asset
     * preparation has set the latch. Once the 10 second limit passes, success still runs, with the
     * load marked as failed.
     */
    void waitLatchThenDo(final Runnable success) {
        MultiThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // await returns false when the 10 seconds pass before the count reaches zero.
                    if (!mBitmapLatch.await(10, TimeUnit.SECONDS)) {
                        mIsLoadSuccess = false;
                    }
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (success != null)
                                success.run();
                        }
                    });
                } catch (InterruptedException e) {
                    // On interruption, success is not run; the listener gets onBitmapsLoadFailed
                    // on the main thread instead.
                    mIsLoadSuccess = false;
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onBitmapsLoadFailed("latch timeout," + mLottieSource + e.getLocalizedMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Always takes the streaming JsonReader path.
     */
    void prepareAssetsAndPlayController(String lottieString) {
        prepareAssetsAndPlayControllerSyncByJsonReader(lottieString);
    }

    public void setOnDataStatusChangedListener(OnDataStatusChangedListener listener) {
        mListener = listener;
    }

    public void setIPrepareController(IPreparePlayController controller) {
        mIPrepareController = controller;
    }

    public String getFailedMessage() {
        return mFailedMessage;
    }

    public CustomLottieParams getParams() {
        return mParams;
    }

    public boolean isLoadSuccess() {
        return mIsLoadSuccess;
    }

    /**
     * Receives each stage of loading. onJsonLoadReady signals a variable lottie that is still
     * waiting for its params.
     */
    public interface OnDataStatusChangedListener {
        void onJsonReady();

        void onJsonLoadFailed(String errorInfo);

        void onBitmapsLoaded();

        void onJsonLoadReady();

        void onBitmapsLoadFailed(String errorInfo);

        void onPlaceholderLoaded();
    }

    /**
     * Receives the "players" value in one of three JSON forms. The JsonReader form must consume
     * that value, because reading continues with the next key afterwards.
     */
    public interface IPreparePlayController {
        void preparePlayController(JSONObject json);

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        void preparePlayController(JsonReader jsonReader);

        void preparePlayController(com.alibaba.fastjson.JSONObject json);
    }

}
