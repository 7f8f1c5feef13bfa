/*
 * Loads images through the platform multimedia image service and reports the bitmap or the failure
 * to a Cube listener. loadImage builds display options from the requested size and an optional
 * memCache flag. It then records a new task id mapped to the URL in taskMap and starts the load;
 * that id is the token cancel takes. Success reaches the listener through the custom displayer,
 * while the download callback only clears the entry or reports errors.
 */
package com.alipay.mobile.antcube.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.platform.handler.ICKImageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubeImageLoaderImpl implements CubeImageLoader {

    private static String TAG = "CubeImageLoaderImpl";

    /**
     * Resolved from the micro-application context on first use and then cached; a null lookup
     * result is retried on the next call.
     */
    private MultimediaImageService multimediaImageService = null;

    /**
     * Maps task id to image URL; an entry lives from loadImage's put until the success, error or
     * exception path removes it.
     */
    private Map<String, String> taskMap = new ConcurrentHashMap<String, String>();
    /**
     * Incremented before use, so the first id handed out is "2", then "3", and so on.
     */
    private AtomicLong taskIdInc = new AtomicLong(1);

    private static final String IMAGE_BIZ_NAME = "Cube_Image";
    private static final String MEM_CACHE = "memCache";

    private MultimediaImageService getMultimediaImageService() {
        if (multimediaImageService == null) {
            multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        }
        return multimediaImageService;
    }

    @Override
    public void cancel(String token) {
        LoggerFactory.getTraceLogger().debug(TAG,
                " NXImageLoaderProxy cancel load image taskId=" + token);
        // Maps the token back to its URL; once a task has finished, or for the empty token
        // returned on invalid input, no entry exists and the key is null.
        String key = taskMap.get(token);
        getMultimediaImageService().cancelLoad(key);
    }

    @Override
    public String loadImage(final String imageUrl, int width, int height,
                            Map<String, Object> extInfo,
                            final ICKImageHandler.LoadImageListener loadImageListener) {

        // A blank URL or a missing listener returns the empty token without starting a load or
        // touching taskMap.
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        LoggerFactory.getTraceLogger().debug(TAG,
                " NXImageLoaderProxy start load image url=" + imageUrl);
        if(loadImageListener == null){
            LoggerFactory.getTraceLogger().error(TAG, "loadImageListener is null ,return");
            return "";
        }

        final String taskId = String.valueOf(taskIdInc.addAndGet(1));

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        APDisplayer displayer = new APDisplayer() {
            @Override
            public void display(View view, Drawable drawable, String apString) {
                // Only a BitmapDrawable with a non-null bitmap counts as success; any other
                // drawable, or null, goes to onBitmapFailed.
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    LoggerFactory.getTraceLogger().debug(TAG,
                            "display url=" + apString);
                    if (bitmap != null) {
                        loadImageListener.onBitmapLoaded(bitmap);
                        return;
                    }
                }
                loadImageListener.onBitmapFailed(new Exception("bitmap is null or drawable isn't BitmapDrawable"));
            }
        };

        builder.displayer(displayer);
        // Both dimensions must be positive to be used; otherwise both become Integer.MAX_VALUE, so
        // width 100 with height 0 still requests the MAX_VALUE size.
        if (width > 0 && height > 0) {
            builder.width(width).height(height);
        } else {
            builder.width(Integer.MAX_VALUE).height(Integer.MAX_VALUE);
        }

        // The memCache option is applied only when it is a Boolean; a String such as "true" is
        // ignored and the builder default stays.
        if (extInfo != null && extInfo.containsKey(MEM_CACHE)) {
            Object memCache = extInfo.get(MEM_CACHE);
            if (memCache instanceof Boolean) {
                builder.cacheInMem((Boolean) memCache);
            }
        }


        builder.imageScaleType(CutScaleType.KEEP_RATIO);

        DisplayImageOptions imageOptions = builder.build();

        // Recorded before the service call, so a callback that fires during loadImage still finds
        // the entry to remove.
        taskMap.put(taskId, imageUrl);
        try {
            getMultimediaImageService().loadImage(imageUrl, null, imageOptions, new APImageDownLoadCallback() {
                @Override
                public void onProcess(String s, int i) {
                    // no op
                }

                @Override
                public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
                    LoggerFactory.getTraceLogger().debug(TAG, "onSuccess");
                    taskMap.remove(taskId);
                }

                @Override
                public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
                    LoggerFactory.getTraceLogger().debug(TAG, "loadImage onError " + imageUrl);
                    taskMap.remove(taskId);
                    loadImageListener.onBitmapFailed(e);
                }
            }, IMAGE_BIZ_NAME);
        } catch (Exception e) {
            // A synchronous failure of the service call is reported like an asynchronous error,
            // yet the task id is still returned.
            LoggerFactory.getTraceLogger().error(TAG, "loadImage Exception", e);
            taskMap.remove(taskId);
            loadImageListener.onBitmapFailed(e);
        }
        return taskId;
    }
}
