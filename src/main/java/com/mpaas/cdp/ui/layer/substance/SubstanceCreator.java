package com.mpaas.cdp.ui.layer.substance;

import com.mpaas.cdp.ui.layer.AbstractLayer;

/**
 * Picks the layout content for a resource type: lottie, or an image read from the given bitmap
 * cache (gif aware), or an image loaded by ImageWorker when no cache is given.
 */
public class SubstanceCreator {
    public static ILayoutContent create(AbstractLayer.ResType resType, boolean withBitmapCache) {
        if (resType == AbstractLayer.ResType.LOTTIE) {
            return new LottieLayoutContent();
        }
        return withBitmapCache ? new GifImgLayoutContent() : new ImgLayoutContent();
    }
}
