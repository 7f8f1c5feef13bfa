/*
 * Plays Lottie animations as layer content. createView builds a CDPLottiePlayer from the space
 * object's link URL and its default resource. loadImage then initializes the animation on a
 * background executor and shows and plays it on the UI thread. The callback hears only of success,
 * with an empty ContentSize, and failures are just logged.
 */
package com.mpaas.cdp.ui.layer.substance;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.mobile.beehive.lottie.CDPLottiePlayer;

import java.util.Map;

/**
 * Lottie动画处理实现类
 * <p>
 *     定义浮层的Lottie内容处理逻辑
 * </p>
 *
 */
public class LottieLayoutContent implements ILayoutContent {
    @Override
    public View createView(Context ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        // The low-device flag is on only when the space ext value LOWERDEVICE_SENSITIVE is exactly
        // "true". If it is absent or has any other value, false is passed.
        String isInLowerDevice = AdMisc.getValueInSpaceExtInfo(spaceInfo, "LOWERDEVICE_SENSITIVE");
        boolean isInLowerDevice_bool = TextUtils.equals(isInLowerDevice, "true");
        final CDPLottiePlayer v = new CDPLottiePlayer(ctx, spaceObjectInfo.getHrefUrl(), null, SpaceInfo.spaceObjectInfoExtInfo(spaceObjectInfo, "LOTTIE_DEFAULT_RES"), isInLowerDevice_bool);
        return v;
    }

    @Override
    public void loadImage(int width, int height, View v, String path, ILayoutContentLoadCallback callback) {
        // Width, height and path are not used, because createView already fixed the animation
        // source. A null view is ignored.
        if(v==null)
            return;
        final CDPLottiePlayer lottieView = (CDPLottiePlayer)v;
        AdLog.d("AbstractLayer.getLottileView ");
        // Initialization starts on the background executor rather than on the caller's thread.
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    CDPLottiePlayer.LottieInitCallback lottieInitCallback = new CDPLottiePlayer.LottieInitCallback() {
                        @Override
                        public void onSuccess(boolean fromNet, LottieComposition composition) {
                            // Once the composition is ready, making the view visible and starting
                            // playback are posted to the UI thread.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    AdLog.d("initLottieAnimationAsync onSuccess() will show and play");
                                    lottieView.setVisibility(View.VISIBLE);
                                    lottieView.play();
                                    lottieView.getComposition().getDuration();

                                    // The reported size is a fresh ContentSize with no fields set,
                                    // since the animation's dimensions are not read here.
                                    if(callback!=null){
                                        AbstractLayer.ContentSize contentSize = new AbstractLayer.ContentSize();
                                        callback.onSuccess(contentSize);
                                    }

                                }
                            };
                            AdExecutorService.getInstance().excuteOnUIThread(runnable);

                        }

                        @Override
                        public void onFail(int errCode, String exception) {
                            // On failure only a log line is written. The callback is not called,
                            // and the view's visibility is not changed.
                            AdLog.e("initLottieAnimationAsync onFail() errorCode: " + errCode + ", msg: " + exception);
                        }
                    };
                    lottieView.initLottieAnimationAsync(lottieInitCallback);

                }catch (Exception exception){
                    AdLog.e("AbstractLayer.getLottileView",exception);
                }
            }
        });

    }

    /**
     * Bitmap caching does not apply to Lottie content, so the map is ignored.
     */
    @Override
    public void setBitmapCache(Map<String, Bitmap> map) {
    }
}
