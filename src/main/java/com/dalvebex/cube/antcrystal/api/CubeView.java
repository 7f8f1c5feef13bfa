/*
 * FrameLayout that wraps one CKFalconView added at construction with wrap-content size; destroy
 * releases that content view and clears the reference, and setGray toggles a grayscale filter on a
 * hardware layer.
 */
package com.dalvebex.cube.antcrystal.api;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.cubecore.api.CKFalconView;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubeView extends FrameLayout {

    private CKFalconView contentView;
    private boolean grayed = false;

    protected CubeView(@NonNull Context context, CKFalconView contentView) {
        super(context);
        attachContentView(contentView);
    }

    private void attachContentView(CKFalconView contentView) {
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.contentView = contentView;
    }

    /**
     * 释放Cube View，避免内存泄露
     */
    public void destroy() {
        // The null check makes repeated destroy calls do nothing after the first.
        if (null != contentView) {
            contentView.onDestroy();
            contentView = null;
        }
    }

    protected CKFalconView getContentView() {
        return contentView;
    }

    protected void setGray(boolean gray) {
        // Skips work when the requested state already applies, so repeated calls don't replace the
        // layer.
        if (gray != grayed) {
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 removes all color; 1 leaves colors unchanged.
            float colorSaturation = gray ? 0 : 1;
            cm.setSaturation(colorSaturation);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            // The paint's color filter is applied when the hardware layer is composited, so all
            // children appear gray.
            setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            grayed = gray;
        }
    }
}
