/*
 * Loads a layer's image by path into a rounded-corner image view through ImageWorker, at the
 * requested size. The worker's success callback hands the drawable to the UI thread, where it is
 * shown and its bitmap size is reported unless the activity has finished. Start, cancel, progress
 * and failure events are ignored, so a failed load never reaches the callback.
 */
package com.mpaas.cdp.ui.layer.substance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alipay.mobile.beehive.util.image.ImageWorker;
import com.alipay.mobile.beehive.util.image.ImageWorkerCallback;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.APRoundAngleImageView;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;

/**
 * 图片数据处理实现类
 * <p>
 *     定义浮层的图片内容处理逻辑
 * </p>
 *
 */
public class ImgLayoutContent implements ILayoutContent {
    @Override
    public View createView(Context ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        ImageView imgView = null;
        // FIT_XY stretches the bitmap to whatever size the layer gives the view.
        imgView = new APRoundAngleImageView(ctx);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imgView;
    }

    @Override
    public void loadImage(int width, int height, View v, String path, ILayoutContentLoadCallback callback) {
        ImageView imgView = null;
        Context currentCtx = v.getContext();
        // The context sits in a one-element array so the anonymous runnable can clear it while the
        // variable itself stays effectively final.
        final Context[] ctx = {currentCtx};
        imgView = (ImageView) v;
        try {
            final ImageView finalImgView = imgView;
            ImageWorkerCallback imageWorkerCallback = new ImageWorkerCallback()  {
                @Override
                public void onSuccess(String url, BitmapDrawable drawable) {
                    //调整UI Runnable
                    Runnable runnable = new Runnable() {
                        public void run() {
                            try {
                                // The drawable is set before the activity check, so a finishing
                                // activity still gets the image but no size callback.
                                finalImgView.setImageDrawable(drawable);
                                //检查activity是否仍有效
                                if(ctx[0] == null || (ctx[0] instanceof Activity && (((Activity)ctx[0]).isFinishing()))){
                                    AdLog.d("layer show failed,activity finished");
                                    ctx[0] = null;
                                    return;
                                }
                                if (callback != null) {
                                    AbstractLayer.ContentSize contentSize = new AbstractLayer.ContentSize();
                                    contentSize.width = drawable.getBitmap().getWidth();
                                    contentSize.height = drawable.getBitmap().getHeight();
                                    callback.onSuccess(contentSize);
                                }

                            } catch (Exception exception) {
                                AdLog.e("layer show error ", exception);
                            }
                        }
                    };
                    // The view change and the size callback are posted to the UI thread through
                    // AdExecutorService.
                    AdExecutorService.getInstance().excuteOnUIThread(runnable);
                }

                @Override
                public void onStart(String path) {
                }

                @Override
                public void onCancel(String url) {
                }

                @Override
                public void onProgress(String url, double process) {
                }

                @Override
                public void onFailure(String url, int errCode, String exception) {
                }

            };
            // The worker uses the view's own context and loads at the width and height passed in.
            ImageWorker imageWorker = new ImageWorker(ctx[0]);
            imageWorker.loadImage(path, imageWorkerCallback, width, height);
            AdLog.d("AbstractLayer.loadImage path:" + path + " " + width + " " + height);
        } catch (Exception exception) {
            AdLog.w("layer imgload error:" + exception);
        }
    }

    /**
     * This content type does not use bitmap caching, so the map is ignored.
     */
    @Override
    public void setBitmapCache(Map<String, Bitmap> map) {
    }
}
