// Stand-in for the scan SDK's on-device scene recognition (com.alipay.ma.aiboost.ScenePlatform): the
// scene model is not served, so a request is only logged with what it was asked about.
package com.alipay.ma.aiboost;

import android.graphics.Bitmap;
import android.util.Log;

public class ScenePlatform {
    public static void describeAlbumScene(String innerToken, Bitmap bitmap, SceneTransferObject transfer,
                                          String sceneConfig) {
        Log.i("ScenePlatform", "album scene " + sceneConfig + " asked for " + innerToken + ": "
                + bitmap.getWidth() + "x" + bitmap.getHeight() + ", no scene model");
    }
}
