/*
 * Inline span that draws a loading drawable and rotates it in place. An ObjectAnimator runs from 1
 * to 360 over one second. Its update listener stores the angle and invalidates the bound TextView
 * only after at least a 15-degree change, and draw rotates the canvas about the drawable's centre
 * by the stored angle. The icon is hidden with alpha 0 and shown with alpha 255 rather than
 * removed, and cancelling the animator hides it and resets the step tracker. Built with a null
 * TextView, it keeps no drawable or animator.
 */
package com.mpaas.ai.expression.md;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.mpaas.ai.api.ResourceIds;
import com.mpaas.ai.kernel.common.MALogger;

import java.lang.ref.WeakReference;

/**
 * @Description 用于生成旋转的动画.
 */
public class RotatedImageSpan extends DynamicDrawableSpan {
    public static final int ALIGN_CENTER = 2;
    private static final String TAG = "MA_RotatedAnimationPlayer";
    private Drawable drawable;
    private float prevAnimatorValue = 0.0f;
    private ObjectAnimator rotateAnimator;
    private float rotation;
    private WeakReference<TextView> textViewWeakRef;

    public RotatedImageSpan(TextView textView) {
        // Passes ALIGN_CENTER as the vertical alignment that draw switches on.
        super(ALIGN_CENTER);
        if (textView == null) {
            MALogger.d(TAG, "RotatedImageSpan bindTextView is null");
            return;
        }
        this.textViewWeakRef = new WeakReference<>(textView);
        this.drawable = textView.getResources().getDrawable(ResourceIds.drawable.ma_wait_loading);
        // Bounds start at 0,0 with the intrinsic size; draw uses them both for placement and for
        // the rotation centre.
        this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
        initRotateAnimator();
    }

    @SuppressLint({"ObjectAnimatorBinding"})
    private void initRotateAnimator() {
        this.rotateAnimator = ObjectAnimator.ofFloat(this.drawable, "rotation", 1.0f, 360.0f);
        this.rotateAnimator.setInterpolator(new LinearInterpolator());
        this.rotateAnimator.setDuration(1000);
        this.rotateAnimator.setRepeatCount(-1);
        this.rotateAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animator) {
                // Only cancel, not end, hides the icon and resets the tracker, so a later start
                // redraws from its first 15-degree step.
                RotatedImageSpan.this.hideRotateDrawable();
                RotatedImageSpan.this.prevAnimatorValue = 0.0f;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        this.rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Example from 0: values up to 14.9 are skipped, 15.2 is stored and redraws, and
                // the next redraw comes at 30.2 or later; if the animation restarts near 1, the
                // large gap from the last stored angle redraws at once.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Only redraw once the angle has moved by at least 15 degrees
                if (Math.abs(floatValue - RotatedImageSpan.this.prevAnimatorValue) >= 15.0f) {
                    RotatedImageSpan.this.prevAnimatorValue = floatValue;
                    RotatedImageSpan.this.rotation = floatValue;
                    if (RotatedImageSpan.this.textViewWeakRef.get() != null) {
                        ((TextView) RotatedImageSpan.this.textViewWeakRef.get()).invalidate();
                    }
                }
            }
        });
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable spanDrawable = getDrawable();
        canvas.save();
        int baseTop = bottom - spanDrawable.getBounds().bottom;
        int transY = top;
        if (this.mVerticalAlignment == ALIGN_BASELINE) {
            transY = baseTop - paint.getFontMetricsInt().descent;
        } else if (this.mVerticalAlignment == ALIGN_CENTER) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Example: top 0 and font metrics top -40, bottom 10 give a 50-pixel line; a 24-pixel
            // drawable gives transY = 0 + 25 - 12 = 13.
            transY = (top + ((fontMetricsInt.bottom - fontMetricsInt.top) / 2)) - (spanDrawable.getBounds().height() / 2);
        } else if (this.mVerticalAlignment == ALIGN_BOTTOM) {
            transY = bottom - spanDrawable.getBounds().bottom;
        }
        // With bounds from 0,0, a 48 by 48 drawable rotates about 24,24 after the translate to x,
        // transY.
        int centerX = (spanDrawable.getBounds().right - spanDrawable.getBounds().left) / 2;
        int centerY = (spanDrawable.getBounds().bottom - spanDrawable.getBounds().top) / 2;
        canvas.translate(x, (float) transY);
        canvas.rotate(this.rotation, (float) centerX, (float) centerY);
        spanDrawable.draw(canvas);
        // Restore undoes the translate and rotate so later drawing on the canvas is unaffected.
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    /**
     * Alpha 0 hides the icon while the span keeps its place in the text.
     */
    public void hideRotateDrawable() {
        if (this.drawable != null) {
            this.drawable.setAlpha(0);
        }
    }

    public void showRotateDrawable() {
        if (this.drawable != null) {
            this.drawable.setAlpha(255);
        }
    }

    public void startAnimation() {
        MALogger.d(TAG, "startAnimation bindTextView=" + this.textViewWeakRef.get());
        if (this.rotateAnimator != null) {
            showRotateDrawable();
            this.rotateAnimator.start();
        }
    }

    public void stopAnimation() {
        this.prevAnimatorValue = 0.0f;
        // The tracker resets even when nothing runs; cancel happens only for a started or running
        // animator and fires the cancel listener that hides the icon.
        if (this.rotateAnimator != null && (this.rotateAnimator.isRunning() || this.rotateAnimator.isStarted())) {
            this.rotateAnimator.cancel();
        }
    }
}
