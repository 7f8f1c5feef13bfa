// Stand-in for the beehive image loader (not served): the stages of one image load.
package com.alipay.mobile.beehive.util.image;

import android.graphics.drawable.BitmapDrawable;

public interface ImageWorkerCallback {
    void onStart(String path);

    void onSuccess(String url, BitmapDrawable drawable);

    void onCancel(String url);

    void onProgress(String url, double progress);

    void onFailure(String url, int errCode, String exception);
}
