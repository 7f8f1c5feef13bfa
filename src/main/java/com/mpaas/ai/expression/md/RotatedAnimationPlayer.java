/*
 * Shows a spinning wait icon after the streamed text of a LuiStreamPrintTextView.
 * appendRotateDrawable adds a trailing space that carries a hidden RotatedImageSpan.
 * sendRotateAnimationMessageDelayed schedules a check one second later on the main thread, and the
 * spin starts only if the view's print index has reached its text count. cancelRotateAnimation
 * drops a pending start and stops the spin, and reset also hides the icon. A static flag read from
 * ZxbConfigService turns all of this off.
 */
package com.mpaas.ai.expression.md;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import com.mpaas.ai.kernel.common.MALogger;

import java.lang.ref.WeakReference;

/**
 * @Description 用于显示转圈的动画.
 */
public class RotatedAnimationPlayer {
    private static final String KEY_OPEN_WAIT_ROTATE = "open_wait_loading";
    private static final String TAG = "MA_RotatedAnimationPlayer";
    private static boolean openWaitRotate = true;
    private RotatedImageSpan rotatedImageSpan;
    /**
     * Weak, so the player does not keep the view alive; a collected view makes the start check
     * return early.
     */
    private final WeakReference<LuiStreamPrintTextView> textViewWeakRef;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One reusable Runnable, so cancelRotateAnimation can remove a pending delayed start with
     * removeCallbacks.
     */
    private final Runnable delayedStart = new Runnable() {
        @Override
        public void run() {
            startRotateAnimation(0);
        }
    };

    public RotatedAnimationPlayer(LuiStreamPrintTextView textView) {
        this.textViewWeakRef = new WeakReference<>(textView);
    }

    /**
     * Built lazily on the first append; if the view is already gone, the span gets null and holds
     * no drawable or animator.
     */
    private void checkRotateImageSpan() {
        if (this.rotatedImageSpan == null) {
            this.rotatedImageSpan = new RotatedImageSpan(this.textViewWeakRef.get());
        }
    }

    private void startRotateAnimation(long delay) {
        if (!openWaitRotate) {
            return;
        }
        // A delayed start checks the print only once the delay has passed.
        if (delay > 0) {
            handler.postDelayed(delayedStart, delay);
            return;
        }
        LuiStreamPrintTextView luiStreamPrintTextView = this.textViewWeakRef.get();
        if (luiStreamPrintTextView == null) {
            MALogger.d(TAG, "startRotateAnimation streamPrintTextView is null");
            return;
        }
        int currentIndex = luiStreamPrintTextView.getCurrentIndex();
        int textCount = luiStreamPrintTextView.getTextCount();
        MALogger.d(TAG, "startRotateAnimation currentIndex:" + currentIndex + ", textCount:" + textCount);
        // Example: index 42 of 42 means all text is printed, so the spin starts; 40 of 42 leaves
        // it idle. Nothing starts if no span was appended.
        if (currentIndex == textCount && this.rotatedImageSpan != null) {
            this.rotatedImageSpan.startAnimation();
        }
    }

    public void appendRotateDrawable(SpannableStringBuilder spannableStringBuilder) {
        if (openWaitRotate) {
            // The appended space at length - 1 carries the span, so the icon sits after the text,
            // hidden until startAnimation shows it.
            spannableStringBuilder.append(" ");
            int length = spannableStringBuilder.length();
            checkRotateImageSpan();
            this.rotatedImageSpan.hideRotateDrawable();
            spannableStringBuilder.setSpan(this.rotatedImageSpan, length - 1, length, 33);
        }
    }

    public void cancelRotateAnimation() {
        handler.removeCallbacks(delayedStart);
        if (this.rotatedImageSpan != null) {
            this.rotatedImageSpan.stopAnimation();
        }
    }

    public void reset() {
        if (this.rotatedImageSpan != null) {
            this.rotatedImageSpan.hideRotateDrawable();
        }
        // Cancelling a running animator also hides the icon through the span's cancel listener.
        cancelRotateAnimation();
    }

    public void sendRotateAnimationMessageDelayed() {
        if (openWaitRotate) {
            startRotateAnimation(1000);
            MALogger.d(TAG, "sendRotateAnimationMessageDelayed");
        }
    }

    static {
        openWaitRotate = true;
        // The config default is true; the listener treats only exact "false" as off, so any other
        // value, null included, turns it back on.
        openWaitRotate = ZxbConfigService.instance().getConfigBoolean(KEY_OPEN_WAIT_ROTATE, true, new ZxbConfigService.OnConfigChangeListener() {
            @Override
            public final void onChanged(String newValue) {
                RotatedAnimationPlayer.openWaitRotate = !"false".equals(newValue);
                MALogger.d(TAG, "openWaitRotate changed:" + RotatedAnimationPlayer.openWaitRotate + ",newValue=" + newValue);
            }
        });
    }
}
