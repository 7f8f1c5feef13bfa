// Stand-in for the card render engine (not served, not rebuilt): the engine's image loading contract.
package com.dalvebex.cube.platform.handler;

import android.graphics.Bitmap;

import java.util.Map;

public interface ICKImageHandler {
    String loadImage(String sourceString, int targetWidth, int targetHeight, Map<String, Object> params, LoadImageListener listener);

    void cancel(String sourceString);

    interface LoadImageListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapFailed(Exception e);
    }
}
