// Stand-in for the cube card debug module (not served): keeps the preview listener that a debug
// preview reports its loaded card to.
package com.alipay.mobile.cubedebug.crystal;

import android.app.Application;

import com.dalvebex.cube.antcrystal.api.b_2;

public class CubeCardDebug {
    private static volatile CubeCardPreviewListener listener;

    public static void init(Application application) {
    }

    public static void registPreViewListener(CubeCardPreviewListener l) {
        listener = l;
    }

    public static void previewFinished(boolean success, b_2 card) {
        if (listener != null) {
            listener.onPreViewFinish(success, card);
        }
    }
}
