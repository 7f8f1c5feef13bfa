/*
 * Draws one of two line icons, a cross or a right-pointing arrow, straight onto the canvas with a
 * shared paint whose stroke width comes from a dimension resource. onLayout records the view's
 * size and onDraw uses it as the drawing bounds. The pressed state halves the paint alpha.
 * setColor and setType change what the next draw shows.
 */
package com.mpaas.cdp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.antui.basic.AUView;

/**
 * 自绘的几个按钮的公共类
 */

public class APSelfDrawIconButton extends AUView {
    /**
     * Values for type; any other value draws nothing.
     */
    public static final int ICON_CLOSE = 0;
    public static final int ICON_ARROW = 1;

    /**
     * Opaque ARGB default, copied into the paint by init.
     */
    private int       color  = 0xfff85800;
    private int       width;
    private int       height;
    private Paint     paint;
    private int       type   = 0;

    public APSelfDrawIconButton(Context context) {
        super(context);
        init();
    }

    public APSelfDrawIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public APSelfDrawIconButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor, so paint is never null when setColor or onDraw use it.
     */
    private void init() {
        paint = new Paint();
        paint.setStrokeWidth(getResources().getDimensionPixelSize(CdpUiResourceIds.dimen.mcdp_selfdraw_line_width));
        paint.setAntiAlias(true);
        paint.setColor(this.color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.isPressed()) {
            // 127 of 255 makes the icon about half transparent while pressed; alpha is set on
            // every draw because the paint keeps it between frames.
            paint.setAlpha(127);
        } else {
            paint.setAlpha(255);
        }

        if(getVisibility() == View.VISIBLE){
            if(type == ICON_CLOSE) {
                // Two corner-to-corner diagonals form the cross; width and height stay 0 until the
                // first layout, so nothing visible is drawn before it.
                canvas.drawLine(0, 0, width, height, paint);
                canvas.drawLine(width, 0, 0, height, paint);
            } else if(ICON_ARROW == type) {
                // From 4 px in at the top to 4 px short of the right edge at mid height, then back
                // to the bottom; e.g. 40x20 gives (4,0)-(36,10)-(4,20).
                canvas.drawLine(4, 0, width - 4, height / 2, paint);
                canvas.drawLine(width - 4, height / 2, 4, height, paint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int newWidth=right-left;
        int newHeight = bottom - top;
        if (newWidth!=width || newHeight != height) {
            width = newWidth;
            height = newHeight;
        }
    }

    public void setColor(int color){
        this.color = color;
        paint.setColor(color);
    }

    public void setType(int type){
        this.type = type;
    }


}
