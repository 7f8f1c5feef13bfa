/*
 * Clips an image view's drawing to a rounded rectangle whose corner radius is 8 dp, converted to
 * pixels once at construction.
 */
package com.mpaas.cdp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import com.alipay.mobile.antui.utils.DensityUtil;

/**
 * An image view drawn inside a rectangle with rounded corners.
 */
public class APRoundAngleImageView extends ImageView {
    private static final int RADIUS_DP = 8;
    private final Path clip = new Path();
    private final float radius;

    public APRoundAngleImageView(Context context) {
        super(context);
        radius = DensityUtil.dip2px(context, RADIUS_DP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reset and rebuilt on each draw, so the clip follows the current size after
        // layout changes.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
