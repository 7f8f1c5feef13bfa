/*
 * Puts a layer's image into a GIF-capable view, taking it from a shared bitmap map, animating a
 * local GIF file or decoding a local image file. The map is supplied through setBitmapCache. It
 * also holds "isGif_"+path markers that choose the GIF branch. Each success reports a content size
 * to the callback, and errors are logged and swallowed without a callback.
 */
package com.mpaas.cdp.ui.layer.substance;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.multimedia.widget.APMGifView;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.util.AdLog;

import java.io.File;
import java.util.Map;

/**
 * 图片数据处理实现类
 * <p>
 *     定义浮层的图片内容处理逻辑
 * </p>
 *
 */
public class GifImgLayoutContent implements ILayoutContent {

    /**
     * Shared map set by setBitmapCache. It is keyed by image path for cached bitmaps and by
     * "isGif_"+path as the GIF marker. While it is null, the cache lookup is skipped.
     */
    private Map<String, Bitmap> mBitmapCacheMap;

    @Override
    public View createView(Context ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        ImageView imgView = null;
        imgView = new APMGifView(ctx);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imgView;
    }

    @Override
    public void loadImage(int width, int height, View v, String path, ILayoutContentLoadCallback callback) {
        ImageView imgView = null;
        v.getContext();
        imgView = (APMGifView) v;

        try {
            // A cached bitmap is used directly, and its own pixel size is reported.
            if (mBitmapCacheMap != null && mBitmapCacheMap.get(path) != null) {
                Bitmap bm = mBitmapCacheMap.get(path);
                imgView.setImageBitmap(bm);
                AdLog.d("getImgView,use cache bitmap");
                if (callback != null) {
                    AbstractLayer.ContentSize contentSize = new AbstractLayer.ContentSize();
                    contentSize.width = bm.getWidth();
                    contentSize.height = bm.getHeight();
                    callback.onSuccess(contentSize);
                }
            } else {
                // Otherwise the image must already have a local cached copy. An empty local path
                // only logs, and the callback is never called.
                String localPath = AdMisc.getImageLocalPathCache(path);
                if (!TextUtils.isEmpty(localPath)) {
                    File f = new File(localPath);
                    AdLog.d("img localPath " + localPath);
                    Bitmap bitmap = null;
                    //判断是png还是gif
                    if (mBitmapCacheMap.containsKey("isGif_" + path)) {
                        APMGifView gifView = (APMGifView) imgView;
                        gifView.init(localPath);
                        gifView.startAnimation();
                        AdLog.d("getImgView,isGif");
                    } else {
                        bitmap = AdContent.decodeBitmap(f);
                        imgView.setImageBitmap(bitmap);
                        AdLog.w("getImgView,decode bitmap");
                    }
                    // In the GIF branch no bitmap is decoded, so the reported size keeps the
                    // ContentSize defaults.
                    if (callback != null) {
                        AbstractLayer.ContentSize contentSize = new AbstractLayer.ContentSize();
                        if (bitmap != null) {
                            contentSize.width = bitmap.getWidth();
                            contentSize.height = bitmap.getHeight();
                        }
                        callback.onSuccess(contentSize);
                    }
                } else {
                    AdLog.e("getImgView is empty " +" url="+path);
                }
            }
            // The requested width and height are only logged, never used for loading.
            AdLog.d("AbstractLayer.loadImage path:" + path + " " + width + " " + height);
        } catch (Exception exception) {
            AdLog.w("layer imgload error:" + exception);
        }
    }

    @Override
    public void setBitmapCache(Map<String, Bitmap> map) {
        this.mBitmapCacheMap = map;
    }
}
