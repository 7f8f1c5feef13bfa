/*
 * Loads a Lottie animation description and its image assets, hands them to a play controller and
 * reports progress through a listener. applyParams is the entry point: it starts the placeholder
 * download and picks the JSON source, which is an inline string, a URL path or a djangoId
 * download. Each successful route ends in parseAssetsFromParams, which streams the JSON through
 * prepareAssetsAndPlayController. That step feeds the players section to the controller and starts
 * one load per asset. The loads share mParams' asset map, the mBitmapLatch counter and the failure
 * fields, and waitLatchThenDo is where callers wait off the main thread until those loads finish.
 */
package com.mpaas.mobile.beehive.lottie.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.mpaas.mobile.beehive.lottie.TraceUtils;
import com.mpaas.mobile.beehive.lottie.util.DownloadFileUtils;
import com.mpaas.mobile.beehive.lottie.util.LogUtils;
import com.mpaas.mobile.beehive.lottie.util.MultiThreadUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源加载器
 */
public class AssetsLoader {
    private static final String TAG = "AssetsLoader";
    private OnDataStatusChangedListener mListener;
    //命令参数协议
    private LottieParams mParams;

    //lottie json数据解释失败的信息
    private String mFailedMessage = "";
    //标识是否loadSuccess
    private boolean mIsLoadSuccess = true;

    /**
     * Set this before applyParams, because parsing may run inside that call and only passes the
     * players section on when this is non-null at that moment.
     */
    private IPreparePlayController mIPrepareController;

    //绑定到lottie的源
    private String mSource;

    //资源加载时的锁
    private CountDownLatch mBitmapLatch = new CountDownLatch(0);
    private Context mContext;
    /**
     * Diagnostic tag added to log lines and to the interrupt failure message. applyParams builds
     * it as djangoId@type@context, or as path@type@context when a path is given.
     */
    private String mLottieSource;

    /**
     * onPlaceholderLoaded and onBitmapsLoadFailed are posted to the main thread. The other
     * callbacks are invoked directly on whatever thread reached them, which is the applyParams
     * caller for inline JSON or the download callback thread otherwise.
     */
    public interface OnDataStatusChangedListener {
        /**
         * lottie资源加载成功回调
         */
        void onJsonReady();


        /**
         * 有可变参数，需要等待外部传入参数
         */
        void onJsonLoadReady();

        /**
         * lottie资源加载失败回调
         */
        void onJsonLoadFailed(String result);


        /**
         * lottie资源加载成功
         */
        void onBitmapsLoaded();

        /**
         * 设置placeholder完成回调
         */
        void onPlaceholderLoaded();

        /**
         * lottie资源加载失败回调
         */
        void onBitmapsLoadFailed(String result);
    }

    /**
     * prepareAssetsAndPlayController uses the JsonReader overload, where the reader sits at the
     * players value. prepareAssetsSyncByJSONObject uses the JSONObject overload with the whole
     * parsed document.
     */
    public interface IPreparePlayController {
        /**
         * lottie资源加载成功后，给目标播放引擎传递json(json 对象)
         */
        void preparePlayController(JSONObject jsonObject);


        /**
         * lottie资源加载成功后，给目标播放引擎传递json(fast json对象)
         */
        void preparePlayController(com.alibaba.fastjson.JSONObject jsonObject);


        /**
         * lottie资源加载成功后，给目标播放引擎传递json对象
         */
        void preparePlayController(JsonReader reader) throws IOException;
    }


    /**
     * type is kept only as mSource for diagnostic strings; nothing loads until applyParams is
     * called.
     */
    public AssetsLoader(Context context, String type) {
        mContext = context;
        mSource = type;
    }

    /**
     * 从资源中回去assets
     *
     * @param key   资源key
     * @param value 具体url 或者Base64
     */
    @TargetApi(8)
    private void getBitmapsFromAssets(final String key, final String value) {
        // Values with an inline base64 payload complete synchronously. Any other value is treated
        // as a file name relative to the asset location and downloaded.
        if (value.contains(";base64,")) {
            //base 64解析
            String base64Prefix = ";base64,";
            // 8 is the length of ";base64,", so everything after the first marker is decoded; for
            // "x;base64,y" the payload is "y".
            String base64 = value.substring(value.indexOf(base64Prefix) + 8);
            LogUtils.d(TAG, "base64 -> " + base64);
            byte[] decoded = null;
            try {
                decoded = Base64.decode(base64, Base64.NO_WRAP);
            } catch (Exception e) {
                //base 64解析失败
                LogUtils.e(TAG, e.toString());
            }
            // A decode exception leaves decoded null and an empty payload gives a zero-length
            // array, and both mark the whole load failed. The message is set only if none is
            // recorded yet, so the first asset failure wins.
            if (decoded == null || decoded.length == 0) {
                mIsLoadSuccess = false;
                if (TextUtils.isEmpty(mFailedMessage)) {
                    mFailedMessage = "Base64 decode failed.";
                }
                LogUtils.e(TAG, "getBitmapsFromAssets: base64 decode failed." + mLottieSource);
            }
            mParams.getAssets().put(key, new LottieParams.Asset(decoded));
            // The inline branch counts the latch down itself and returns, so it never reaches the
            // download below.
            mBitmapLatch.countDown();
            return;
        }

        TraceUtils.trace("preDownloadUrl", value, key);
        //加载图片资源
        String url;
        // When no assetsPath is given but a lottie folder is known, the URL becomes "file:" +
        // folder + separator + value. For example, folder /a/b and value img_0.png give
        // file:/a/b/img_0.png. Otherwise assetsPath and value are joined with no separator, so
        // assetsPath must end with one.
        if (TextUtils.isEmpty(mParams.getAssetsPath()) && mParams.getLottieFile() != null) {
            //使用lottie文件所在目录
            url = "file:" + mParams.getLottieFile().getAbsolutePath() + File.separator + value;
        } else {
            url = mParams.getAssetsPath() + value;
        }
        LogUtils.d(TAG, "url -> " + url);
        // The result arrives later through the callbacks, which record into the shared asset map
        // and latch instead of returning a value.
        LottieHelper.getResourceWithUrl(url, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onError(String message) {
                mIsLoadSuccess = false;
                if (TextUtils.isEmpty(mFailedMessage)) {
                    mFailedMessage = message;
                }
                TraceUtils.trace("downloadUrlFailed", value, key);
                LogUtils.e(TAG, "getBitmapsFromAssets error-> " + message);
                mParams.getAssets().put(key, null);
                // The latch is also counted down on failure, so a failed image does not hold
                // waitLatchThenDo until its 10-second timeout.
                mBitmapLatch.countDown();
            }

            @Override
            public void onSuccess(InputStream inputStream) {
                LogUtils.e(TAG, "getBitmapsFromAssets success ");
                TraceUtils.trace("downloadUrlSuccess", value, key);
                mParams.getAssets().put(key, new LottieParams.Asset(inputStream));
                mBitmapLatch.countDown();
            }
        });

    }

    private void onBitmapLoaded() {
        if (this.mListener != null) {
            this.mListener.onBitmapsLoaded();
        }
    }

    /**
     * 通过资产id加载资源
     */
    private void parseAssetsFromDjangoId(String djangoId, String md5) {
        LottieHelper.getResourceFromDjangoId(djangoId, md5, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onError(String message) {
                processError("parseLottieFromDjangoId failed:" + message);
            }

            @Override
            public void onSuccess(InputStream inputStream) throws IOException {
                // The lottie file is pointed at this djangoId's download folder before parsing, so
                // assets resolve relative to that folder in getBitmapsFromAssets when no
                // assetsPath is given.
                mParams.setLottieFile(DownloadFileUtils.getLottieFolder(djangoId));
                parseParams(inputStream);
            }
        });
    }

    /**
     * 通过Asset参数解释Params
     */
    private void parseAssetsFromParams() {
        // 可变参数lottie
        if (mParams.isVariableLottie()) {
            LogUtils.i(TAG, "this is variable lottie");
            // 有传入参数时直接准备播放，否则等待外部传入参数
            if (mParams.getLottieParams() != null) {
                // 有传入参数，用参数处理lottie json
                LogUtils.i(TAG, "variable param is set , send dataReady event...");
                // Variable parameters are applied to the stored JSON before onJsonReady fires and
                // before preparation reads getLottieJson.
                mParams.setupLottieJsonWithVariableParams();
                if (this.mListener != null) {
                    this.mListener.onJsonReady();
                }
                prepareAssetsAndPlayController(mParams.getLottieJson());
            } else {
                // Without parameters nothing is prepared here: the listener gets onJsonLoadReady,
                // and no asset load starts and no latch is created.
                LogUtils.i(TAG, "variable param is not set , send dataLoadReady event...");
                if (this.mListener != null) {
                    this.mListener.onJsonLoadReady();
                }
            }
        } else {
            LogUtils.i(TAG, "this is not variable lottie");
            // For fixed JSON the listener learns the JSON is ready before the assets start
            // loading.
            if (this.mListener != null) {
                this.mListener.onJsonReady();
            }
            prepareAssetsAndPlayController(mParams.getLottieJson());
        }
    }

    /**
     * 通过lottie地址解析
     */
    private void parseLottieFromUrl(String path) {
        LogUtils.d(TAG, "parseLottieFromUrl : " + path + "," + mLottieSource);
        LottieHelper.getResourceWithUrl(path, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onError(String message) {
                processError("parseLottieFromUrl failed:" + message);
            }

            @Override
            public void onSuccess(InputStream inputStream) throws IOException {
                parseParams(inputStream);
            }
        });
    }

    /**
     * 解释参数
     */
    private void parseParams(InputStream inputStream) throws IOException {
        LogUtils.d(TAG, "parseLottieFromUrl." + mLottieSource);
        // The whole stream is read into memory, and new String(byte[]) decodes it with the
        // platform default charset.
        byte[] buffer = StreamUtil.streamToBytes(inputStream);
        String json = new String(buffer);
        LogUtils.d(TAG, "[" + mParams.getElementId() + "] origin json -> " + json);
        // The supplied params are substituted into the raw text before it is stored, and the
        // stored text is what parseAssetsFromParams prepares.
        json = LottieHelper.replaceLottieStringWithParams(json, mParams.getLottieParams());
        mParams.setLottieJson(json);
        parseAssetsFromParams();
    }

    /**
     * 通过JsonReader解析 lottieJsonStr
     */
    @TargetApi(11)
    private void prepareAssetsAndPlayControllerSyncByJsonReader(String lottieJsonStr) {
        // Empty input returns early without any callback, so onBitmapsLoaded does not fire and the
        // latch keeps its current count.
        if (TextUtils.isEmpty(lottieJsonStr)) {
            return;
        }
        StringReader stringReader = new StringReader(lottieJsonStr);
        JsonReader jsonReader = new JsonReader(stringReader);
        Map<String, String> assets = null;
        try {
            // Only top-level keys are examined: "assets" becomes a key-to-value map, the players
            // key goes to the controller, and every other value is skipped whole.
            jsonReader.beginObject();
            while(jsonReader.hasNext()) {
                switch(jsonReader.nextName()){
                    case "assets":
                         assets = LottieHelper.prepareAssets(jsonReader);
                        break;
                    case LottiePlayer.KEY_PLAYERS:
                        if (mIPrepareController != null) {
                            // The controller receives the reader positioned at the players value
                            // and must consume exactly that value, or the next nextName call finds
                            // the stream out of step.
                            mIPrepareController.preparePlayController(jsonReader);
                        }
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
        }catch(IOException e) {
            // Malformed JSON, reported as an IOException or AssertionError, goes through
            // processError and returns before any asset load, so no latch is created for this
            // JSON.
            processError("JsonReader解释异常: ->" + e);
            LogUtils.e(TAG,"error lottie -> " + lottieJsonStr);
            return;
        } catch(AssertionError e) {
            processError("JsonReader解释出错: ->" + e);
            return;
        }finally {
            // Closing in finally runs on both the success and the error paths; a close failure is
            // only logged.
            try {
                jsonReader.close();
            }catch(IOException e){
                LogUtils.e(TAG, "prepareAssetsAndPlayController jsonReader.close error:" + e.getMessage());
            }
        }
        // Assets are loaded only after the whole JSON is read, so the players section reaches the
        // controller first even when it comes after "assets".
        if (assets != null && !assets.isEmpty()) {
            // The latch is replaced before any load starts because inline assets count down
            // synchronously inside the loop. For example, three assets give a latch of 3 that
            // reaches 0 after three decodes or download callbacks.
            mBitmapLatch = new CountDownLatch(assets.size());
            for (Map.Entry<String, String> entry : assets.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                LogUtils.d(TAG, "lottie asset -> " + key + ": " + value + "," + mLottieSource);
                getBitmapsFromAssets(key, value);
            }
            // Fired once all loads have been started, not finished; completion is awaited through
            // waitLatchThenDo.
            onBitmapLoaded();
        } else {
            LogUtils.i(TAG, "prepareAssetsAndPlayControllerSyncByJSONObject : empty assets");
            onBitmapLoaded();
        }
    }


    /**
     * 通过JSONObject解析 lottieJsonStr
     */
    private void prepareAssetsSyncByJSONObject(String lottieJsonStr) {
        JSONObject lottieJson;
        try {
            // Unlike the JsonReader path, invalid JSON here only logs and returns, with no
            // processError call and no listener callback.
            lottieJson = new JSONObject(lottieJsonStr);
        } catch (JSONException e) {
            LogUtils.e(TAG, "prepare assets error：" + e.getMessage());
            lottieJson = null;
        }
        if (lottieJson == null) {
            return;
        }

        //解析帧播放信息
        if (mIPrepareController != null) {
            // The controller gets the whole parsed object before any asset starts loading.
            mIPrepareController.preparePlayController(lottieJson);
        }

        //解析资产文件
        HashMap<String, String> assets = LottieHelper.getAssetsFromJson(lottieJson);
        // Assets are loaded only when the JSON has an "assets" key and the helper found entries
        // under it.
        if (lottieJson.has("assets") && !assets.isEmpty()) {
            mBitmapLatch = new CountDownLatch(assets.size());
            for (Map.Entry<String, String> entry : assets.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                LogUtils.d(TAG, "lottie asset -> " + key + ": " + value + "," + mLottieSource);
                getBitmapsFromAssets(key, value);
            }
            onBitmapLoaded();
        } else {
            LogUtils.i(TAG, "prepareAssetsAndPlayControllerSyncByJSONObject : empty assets");
            onBitmapLoaded();
        }
    }

    /**
     * 设置占位符
     */
    private void preparePlaceHolder(String placeholderUrl) {
        // No placeholder is requested for an empty URL. Placeholder failures are only logged and
        // never change the success flag or the failure message.
        if (TextUtils.isEmpty(placeholderUrl)) {
            LogUtils.i(TAG, "setPlaceHolder: url is empty." + mSource);
            return;
        }
        LottieHelper.getResourceWithUrl(placeholderUrl, new DownloadFileUtils.WrapResponseListener() {
            @Override
            public void onError(String message) {
                LogUtils.e(TAG, "preparePlaceHolder error -> " + message);
            }

            @Override
            public void onSuccess(InputStream inputStream) throws IOException {
                // A null stream, or one whose available() returns 0, is treated as a failed
                // placeholder.
                if (inputStream == null || inputStream.available() == 0) {
                    LogUtils.e(TAG, "preparePlaceHolder -> onGetResponse: decode bitmap failed.");
                    return;
                }
                //占位符
                mParams.setPlaceHolderAsset(new LottieParams.Asset(inputStream));

                // Only this notification is posted to the main thread; the asset loads do not wait
                // for the placeholder.
                H5Utils.runOnMain(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onPlaceholderLoaded();
                                }
                            }
                        }
                );
            }
        });

    }

    /**
     * 异常处理，包括网络异常和解释异常
     */
    private void processError(String message) {
        LogUtils.e(TAG, "Lottie处理出错了：" + message + "," + mLottieSource);
        mIsLoadSuccess = false;
        // Replaces any earlier asset failure message, so getFailedMessage reports the latest
        // JSON-level error.
        mFailedMessage = message;
        if (mListener != null) {
            mListener.onJsonLoadFailed(message);
        }
    }

    /**
     * 提供外部将params参数注入
     */
    public void applyParams(LottieParams params) {
        // A null params object is logged and ignored, and no listener callback fires.
        if(params == null) {
            LogUtils.e(TAG,"applyParams: params is null.");
            return;
        }
        LogUtils.d(TAG,"applyParams ->" + params.toString());
        //解释param
        mParams = params;
        // The tag is built before the placeholder and source handling so that their log lines
        // carry it.
        mLottieSource = mParams.getDjangoId() + "@" + mSource + "@" + mContext;
        //预加载占位符
        preparePlaceHolder(mParams.getPlaceholder());

        // 直接传入lottieJson,不需要解析为bean对象
        if(!TextUtils.isEmpty(mParams.getLottieJson())) {
            // Inline JSON takes priority over path and djangoId and is parsed on the calling
            // thread.
            parseAssetsFromParams();
            return;
        }
        String path = mParams.getPath();
        // A path takes priority over a djangoId, and the diagnostic tag is rebuilt from the path.
        if (!TextUtils.isEmpty(path)) {
            mLottieSource = path + "@" + mSource + "@" + mContext;;
            //解析path lottie
            parseLottieFromUrl(path);
        } else {
            String djangoId = mParams.getDjangoId();
            LogUtils.i(TAG, "applyParams: path is empty." + mLottieSource);
            // With no inline JSON, path or djangoId, loading stops here and the listener is not
            // notified.
            if (TextUtils.isEmpty(djangoId)) {
                LogUtils.e(TAG, "applyParams: djangoId is empty." + mLottieSource);
                return;
            }
            parseAssetsFromDjangoId(djangoId, mParams.getMd5());
        }


    }

    public void setOnDataStatusChangedListener(OnDataStatusChangedListener listener) {
        this.mListener = listener;
    }


    public void setIPrepareController(IPreparePlayController controller) {
        this.mIPrepareController = controller;
    }

    /**
     * 等待图片加载完成后执行
     */
    void waitLatchThenDo(final Runnable success) {
        //等待资源全部下载完毕再开始播放
        MultiThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // The wait runs on a background thread so that the caller's thread is not blocked
                // for up to 10 seconds.
                try {
                    //设置超时时间10S
                    if (!mBitmapLatch.await(10, TimeUnit.SECONDS)) {
                        // On timeout the load is marked failed, but success still runs on the main
                        // thread, so the runnable must check isLoadSuccess.
                        mIsLoadSuccess = false;
                    }
                    H5Utils.runOnMain(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (success != null) {
                                        success.run();
                                    }
                                }
                            }
                    );

                } catch (InterruptedException e) {
                    // Interruption also marks failure, but then success is skipped and
                    // onBitmapsLoadFailed is posted instead.
                    mIsLoadSuccess = false;
                    //等待被中断,回调前端
                    H5Utils.runOnMain(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (mListener != null) {
                                        mListener.onBitmapsLoadFailed("latch timeout," + mLottieSource + e.getLocalizedMessage());
                                    }
                                }
                            }
                    );
                }
            }
        });
    }


    /**
     * 同步准备Json中的资源信息
     */
    void prepareAssetsAndPlayController(String lottieJsonStr) {
        // Preparation uses the streaming JsonReader parser.
        prepareAssetsAndPlayControllerSyncByJsonReader(lottieJsonStr);
    }

    /**
     * Empty until a failure is recorded: asset failures set it only if it is still empty, and
     * processError always overwrites it.
     */
    public String getFailedMessage() {
        return mFailedMessage;
    }

    public LottieParams getParams() {
        return mParams;
    }

    /**
     * Starts true and this class only ever sets it to false, so once any step fails it stays false
     * for the life of this loader.
     */
    public boolean isLoadSuccess() {
        return mIsLoadSuccess;
    }

}
