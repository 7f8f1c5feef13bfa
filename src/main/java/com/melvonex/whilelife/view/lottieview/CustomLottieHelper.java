/*
 * Turns Lottie animation data and sources into what the player needs, and picks a repeat count
 * that matches how much memory the device has. The two parsers read a Lottie JSON, or a JsonReader
 * placed at an array or object, into a map from asset id to relative path, or into frame-range
 * play commands for a CustomLottiePlayer. The loaders fetch the animation JSON from bundle assets,
 * the top H5 page, HTTP, a local file or a django id, and report through a
 * DownloadFileUtils.WrapResponseListener. getDeviceLevel caches total RAM in a static field on
 * first call, and setLottieRepeatCount uses that level to spread a fixed play time over the clip
 * length.
 */
package com.melvonex.whilelife.view.lottieview;

import android.annotation.TargetApi;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.JsonReader;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileRsp;
import com.alipay.mobile.common.logging.api.DeviceHWInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.mobile.beehive.lottie.util.DownloadFileUtils;
import com.mpaas.mobile.beehive.lottie.util.LogUtils;
import com.mpaas.mobile.beehive.lottie.util.MultiThreadUtils;
import com.mpaas.mobile.beehive.lottie.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * lottie帮助类
 *
 */
public class CustomLottieHelper {
    private static final String TAG = "LottieHelper";
    /* 低端机 */
    public static final int DEVICE_LOW = 1;
    /* 中端机 */
    public static final int DEVICE_MIDDLE = 2;
    /* 高端机 */
    public static final int DEVICE_HIGH = 3;
    /**
     * 默认设备等级
     */
    public static final int DEVICE_DEFAULT = DEVICE_LOW;
    /**
     * 高端机Lottie播放时间(秒)
     */
    private static final int HIGH_DEVICE_LOTTIE_PLAY_TIME_SECOND = 5 * 60;
    /**
     * 中端机Lottie播放时间(秒)
     */
    private static final int MIDDLE_DEVICE_LOTTIE_PLAY_TIME_SECOND = 60;

    /**
     * One gibibyte in bytes (1073741824), which still fits in an int; the level thresholds
     * multiply it by doubles, so the comparisons are done in double precision.
     */
    private static final int GB = 1024 * 1024 * 1024;
    /**
     * The value -100 means total RAM has not been read yet; getDeviceLevel fills it in lazily on
     * its first call and reuses it after that.
     */
    private static long mTotalRam = -100;
    /**
     * 解析json文件中的资源url
     *
     * @param composition json文件
     * @return <id,url>
     */
    public static HashMap<String, String> getAssetsFromJson(JSONObject composition) {
        HashMap<String, String> assets = new HashMap<>();

        try {

            // A missing or non-array "assets" key throws JSONException, which the catch below only
            // prints, so the caller gets an empty map.
            JSONArray assetsArray = composition.getJSONArray("assets");
            for (int index = 0; index < assetsArray.length(); ++index) {
                JSONObject asset = (JSONObject) assetsArray.get(index);

                // Only entries with a "p" file name become assets; entries without one, such as
                // precomposition layers, are skipped.
                if (asset.has("p")) {
                    String url = "";
                    if (asset.has("u")) {
                        // The folder is made relative and slash-terminated: "/images" becomes
                        // "images/", and with "p" = "img_0.png" the stored path is
                        // "images/img_0.png". An empty "u" becomes "/", giving "/img_0.png".
                        url = (String) asset.opt("u");
                        if (url.startsWith("/")) {
                            url = url.substring(1, url.length());
                        }
                        if (!url.endsWith("/")) {
                            url = url + "/";
                        }
                    }
                    // The key is the entry's "id", and a later entry with the same id overwrites
                    // an earlier one. A JSONException part way through leaves the entries read so
                    // far in the map.
                    assets.put((String) asset.opt("id"), url + asset.opt("p").toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return assets;
    }
    /**
     * Streaming counterpart of getAssetsFromJson. The reader must sit just before the assets
     * array, and the whole array is consumed. The annotation records that JsonReader needs API 11.
     */
    @TargetApi(11)
    public static HashMap<String, String> prepareAssets(JsonReader reader) {

        HashMap<String, String> assets = new HashMap<>();

        try {
            reader.beginArray();

            while (reader.hasNext()) {
                reader.beginObject();
                String url = "";
                String fileName = "";
                String id = "";
                // Keys are handled in whatever order they appear, and unknown keys are skipped so
                // the reader stays aligned on the next name.
                while (reader.hasNext()) {
                    switch (reader.nextName()) {
                        case "u":
                            url = reader.nextString();
                            // Same normalisation as getAssetsFromJson: strip one leading slash and
                            // make sure there is a trailing slash.
                            if (url.startsWith("/")) {
                                url = url.substring(1, url.length());
                            }

                            if (!url.endsWith("/")) {
                                url = url + "/";
                            }
                            break;
                        case "p":
                            fileName = reader.nextString();
                            break;
                        case "id":
                            id = reader.nextString();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                // Entries with no "p" are dropped. An entry with no "id" is stored under "", so
                // several such entries keep only the last one.
                if (!TextUtils.isEmpty(fileName)) {
                    assets.put(id, url + fileName);
                }
            }

            reader.endArray();
        } catch (IOException e) {
            // I/O and syntax errors are rethrown unchecked, so one bad asset aborts the whole
            // parse instead of returning a partial map.
            throw new RuntimeException(e);
        }

        return assets;
    }

    /**
     * Reads a play-control object. Only its "frameControl" array is used; every other top-level
     * key is skipped. The reader must sit before that object.
     */
    @TargetApi(11)
    public static CustomFramePlayController.FramePlayCommand[] preparePlayControl(JsonReader reader, CustomLottiePlayer player) {

        List<CustomFramePlayController.FramePlayCommand> commands = new ArrayList<>();

        try {
            reader.beginObject();

            while (reader.hasNext()) {
                if (reader.nextName().equals("frameControl")) {
                    reader.beginArray();
                    int start = 0;
                    int end = 0;
                    int repeatCount = 0;

                    while (reader.hasNext()) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            switch (reader.nextName()) {
                                case "start":
                                    start = reader.nextInt();
                                    break;
                                case "end":
                                    end = reader.nextInt();
                                    break;
                                case "repeatCount":
                                    repeatCount = reader.nextInt();
                                    break;
                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }
                        reader.endObject();
                        // Each array element becomes one command tied to the given player, and
                        // commands keep the array's order. For example,
                        // {"start":0,"end":30,"repeatCount":2} yields FramePlayCommand(player, 0,
                        // 30, 2).
                        commands.add(new CustomFramePlayController.FramePlayCommand(player, start, end, repeatCount));
                    }

                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // If "frameControl" is missing or empty, the result is an empty array, not null.
        return commands.toArray(new CustomFramePlayController.FramePlayCommand[commands.size()]);
    }

    /**
     * 替换lottie模板资料文件中的节点内容
     *
     * @param lottieString  lottie资料
     * @param replaceParams 替换参数
     * @return 替换后的资料
     */
    public static String replaceLottieStringWithParams(String lottieString, Map<String, String> replaceParams) {
        // When the JSON or the parameter map is empty, the input is returned unchanged without
        // attempting any replacement.
        if (TextUtils.isEmpty(lottieString)) {
            LogUtils.w(TAG, "replaceLottieStringWithParams: lottie json is empty ");
            return lottieString;
        }
        if (replaceParams == null || replaceParams.isEmpty()) {
            LogUtils.w(TAG, "replaceLottieStringWithParams: lottie params is empty ");
            return lottieString;
        }

        long t = System.currentTimeMillis();

        // Both arrays are built from the same map in its iteration order, so index i of the search
        // list pairs with index i of the replacement list.
        String[] searchList = replaceParams.keySet().toArray(new String[0]);
        String[] replacementList = replaceParams.values().toArray(new String[0]);
        String result = StringUtils.replaceEach(lottieString, searchList, replacementList);
        LogUtils.i(TAG, "replaceLottieStringWithParams use time : " + (System.currentTimeMillis() - t));
        return result;
    }

    /**
     * Asynchronous loader. All work, and every listener callback, runs on a background thread from
     * MultiThreadUtils. Each failure sets a distinct error code (1 to 7) before onError, so
     * callers can tell the stages apart.
     */
    public static void getResourceFromDjangoId(final String djangoId, String md5, final DownloadFileUtils.WrapResponseListener listener) {
        MultiThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                APFileRsp rsp = DownloadFileUtils.loadMeidaSync(djangoId, md5);
                if (rsp == null) {
                    listener.setErrorCode(1);
                    listener.onError("rsp is null.");
                    return ;
                } else if (rsp.getRetCode() == 4) {
                    listener.setErrorCode(7);
                    listener.onError("loadMeidaSync CODE_ERR_FILE_MD5_WRONG.");
                    return ;
                }

                boolean status = false;

                // The response's cloud id must equal the requested djangoId. If it does not,
                // status stays false and the failure is reported as error 2, the same code as a
                // failed unzip.
                if (TextUtils.equals(rsp.getFileReq().getCloudId(), djangoId)) {
                    // 下载文件和返回结果中的id一致，文件是我们需要的
                    status = DownloadFileUtils.unzipLottieSync(djangoId, rsp.getFileReq().getSavePath());
                } else {
                    // 下载文件id与返回结果中的包含文件id不一致，该文件不是我们需要的
                    AdLog.w(TAG, "下载文件结果不一致，返回文件id为："+rsp.getFileReq().getCloudId() + ",djangoId="+djangoId);
                }

                if (!status) {
                    listener.setErrorCode(2);
                    listener.onError("unzip is failed.");
                    return ;
                }

                File dir = DownloadFileUtils.getLottieFolder(djangoId);

                if (dir == null || !dir.exists()) {
                    listener.setErrorCode(3);
                    listener.onError("lottieDir is null.");
                    return ;
                }

                // Only .json files in the unzipped folder count as the animation.
                File[] files = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".json");
                    }
                });

                if (files == null || files.length == 0) {
                    listener.setErrorCode(4);
                    listener.onError("there is no lottie file in lottieDir.");
                    return ;
                }

                // Only the first match from listFiles is used, and that method promises no order,
                // so the folder should hold a single .json file.
                File lottieFile = files[0];

                if (lottieFile.length() == 0) {
                    listener.setErrorCode(5);
                    listener.onError("lottie file is empty.");
                    return ;
                }

                LogUtils.d(TAG, "lottie file path: " + lottieFile.getAbsolutePath());
                try {
                    FileInputStream fileInputStream = new FileInputStream(lottieFile);
                    // The stream is passed to onSuccess while still open, and nothing here closes
                    // it.
                    listener.onSuccess(fileInputStream);
                } catch (Exception e) {
                    listener.setErrorCode(6);
                    listener.onError(e.toString());
                    return ;
                }
            }


        });
    }

    /**
     * 下载Lottie源文件(同步方法，需放在子线程阻塞执行)
     *
     * @param djangoId django id
     * @param md5      md5
     */
    public static int getResourceFromDjangoIdSync(final String djangoId, String md5) {
        APFileRsp rsp = DownloadFileUtils.loadMeidaSync(djangoId, md5);
        if (rsp == null) {
            return 1;
        } else if (rsp.getRetCode() == 4) {
            return 7;
        }

        boolean status = DownloadFileUtils.unzipLottieSync(djangoId, rsp.getFileReq().getSavePath());
        if (!status) {
            return 2;
        }

        File dir = DownloadFileUtils.getLottieFolder(djangoId);

        if (dir == null || !dir.exists()) {
            return 3;
        }

        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".json");
            }
        });

        if (files == null || files.length == 0) {
            return 4;
        }

        File lottieFile = files[0];

        if (lottieFile.length() == 0) {
            return 5;
        }

        LogUtils.d(TAG, "lottie file path: " + lottieFile.getAbsolutePath());
        return 0;
    }


    /**
     * 可能的Lottie源文件地址
     *
     * @param url android-phone.../...   /...   http...   file:...   django_id
     */
    public static void getResourceWithUrl(String url, final DownloadFileUtils.WrapResponseListener listener) {
        // The source type is picked by prefix, in order: bundle asset, site-relative path, HTTP,
        // local file, then any other 32-character string as a django id. Because "/" is tested
        // before "file:", a plain absolute file path is treated as relative to the H5 page.
        LogUtils.d(TAG, "getResourceWithUrl -> url: " + url);
        if (url.startsWith("android-phone") && url.contains("/")) {
            // The text after the first slash is the asset path. For example,
            // "android-phone-x/lottie/a.json" gives the path "lottie/a.json".
            int index = url.indexOf('/');
            String bundleName = url.substring(0, index);
            LogUtils.d(TAG, "getResourceWithUrl -> bundleName: " + bundleName);
            Resources res = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-templatemanager");
            String resPath = url.substring(index + 1);
            LogUtils.d(TAG, "getResourceWithUrl -> resPath: " + resPath);
            try {
                AssetManager assetManager = res.getAssets();
                InputStream inputStream = assetManager.open(resPath);
                listener.onSuccess(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError(e.toString());
                return;
            }
        } else if (url.startsWith("/")) {
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
            if (h5Service == null) {
                LogUtils.e(TAG, "h5Service is null");
                // Each missing H5 piece (service, top session, content provider) is reported
                // through onGetResponse(null) rather than onError.
                listener.onGetResponse(null);
                return;
            }
            H5Session topSession = h5Service.getTopSession();
            if (topSession == null) {
                LogUtils.e(TAG, "topSession is null");
                listener.onGetResponse(null);
                return;
            }

            H5ContentProvider h5ContentProvider = topSession.getWebProvider();
            if (h5ContentProvider == null) {
                LogUtils.e(TAG, "h5ContentProvider is null");
                listener.onGetResponse(null);
                return;
            }
            String abUrl = "";
            // The relative path is resolved against the top session's "url" parameter. If that
            // parameter is empty, abUrl stays "" and is still passed to getContent.
            String urlOrigin = H5Utils.getString(topSession.getParams(), "url");

            if (!TextUtils.isEmpty(urlOrigin)) {
                abUrl = H5Utils.getAbsoluteUrlV2(urlOrigin, url, null);
            }

            LogUtils.d(TAG, "abUrl: " + abUrl);
            h5ContentProvider.getContent(abUrl, listener);

        } else if (url.startsWith("http")) {
            DownloadFileUtils.getFileFromUrl(url, listener);
        } else if (url.startsWith("file:")) {
            try {
                FileInputStream fileInputStream = new FileInputStream(url.substring("file:".length()));
                listener.onSuccess(fileInputStream);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError(e.toString());
                return;
            }
        } else if (url.length() == 32) {
            LogUtils.d(TAG, "getResourceWithUrl -> url is djangoId.");
            // A django id is loaded with an empty md5, and the listener is answered later from the
            // background thread.
            getResourceFromDjangoId(url, "", listener);
        } else {
            // For an unrecognised format, only a log line is written and no listener method is
            // called.
            LogUtils.d(TAG, "getResourceWithUrl -> url type is wrong.");
        }
    }


    private static void initDeviceInfo() {
        mTotalRam = DeviceHWInfo.getTotalMemory(MCdpApi.API.api().getApplicationContext());
    }

    /**
     * Maps total RAM to a level. A reading of 0 or -1 means low, under 2.5 GB is low, under 3.5 GB
     * is middle, and anything else is high; for example, 3 GB gives DEVICE_MIDDLE.
     */
    public static int getDeviceLevel() {
        if (mTotalRam == -100) {
            initDeviceInfo();
        }

        if (mTotalRam == 0 || mTotalRam == -1) { //如果为0或者-1，定义为低端机
            return DEVICE_LOW;
        }

        if (mTotalRam < 2.5 * GB) {
            return DEVICE_LOW;
        }

        return mTotalRam < 3.5 * GB ? DEVICE_MIDDLE : DEVICE_HIGH;
    }

    /**
     * 设置Lottie循环次数
     *
     * @param lottieView LottieView
     */
    static void setLottieRepeatCount(LottieAnimationView lottieView) {
        // A zero duration returns early, which also avoids dividing by zero below. The repeat
        // count stays whatever the view already had.
        long lottieTimes = lottieView.getDuration();
        if (lottieTimes == 0) {
            return;
        }
        int deviceLevel = getDeviceLevel();
        int total = 0;
        switch (deviceLevel) {
            case DEVICE_HIGH: {
                total = HIGH_DEVICE_LOTTIE_PLAY_TIME_SECOND;
                break;
            }
            case DEVICE_MIDDLE: {
                total = MIDDLE_DEVICE_LOTTIE_PLAY_TIME_SECOND;
                break;
            }
            default: {
                total = 0;
                break;
            }
        }
        // The per-level play time is divided by the clip length in milliseconds and rounded. With
        // a 2000 ms clip, a high device gets round(300000/2000) = 150 and a middle device gets 30;
        // low devices get 0.
        int count = (int) Math.round(total * 1000.0 / lottieTimes);
        int repeatCount = 1;
        // Lottie最低播放一次,即使Lottie播放时长超过最大低端机播放时长.
        if (deviceLevel == DEVICE_DEFAULT || count > 0) {
            repeatCount = count;
        }
        lottieView.setRepeatCount(repeatCount);
        LogUtils.d(TAG, "setLottieRepeatCount count:" + repeatCount + " duration:" + lottieTimes + " deviceLevel:" + deviceLevel);
    }
}
