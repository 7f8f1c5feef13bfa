/*
 * Markwon text setter that chooses whether rendered markdown appears through the stream print
 * animation or is set at once. setText casts the view to LuiStreamPrintTextView and hands off to
 * animateText. animateText first checks the view's force flag, then its animation tag. Paths that
 * set the text directly run onAnimationEnd right after; the animation path passes the callback on.
 */
package com.mpaas.ai.expression.md;

import io.noties.markwon.Markwon;

import android.text.Spanned;
import android.widget.TextView;

import com.mpaas.ai.api.ResourceIds;
import com.mpaas.ai.kernel.common.MALogger;

public class StreamingTextSetter implements Markwon.TextSetter {
    private static final String TAG = "MA_StreamingTextSetter";

    private void animateText(Spanned spanned, LuiStreamPrintTextView textView, TextView.BufferType bufferType, Runnable onAnimationEnd) {
        try {
            Object msgDataObj = textView.getTag(ResourceIds.id.markdown_need_animation);
            // The forced original mode wins over the tag and skips the animation.
            if (textView.forceUseOriginalTextAnimation()) {
                MALogger.d(TAG, "useOriginalTextAnimation");
                textView.setText(spanned, bufferType);
                onAnimationEnd.run();
                return;
            }
            // Only a Boolean tag equal to true starts the animation. False, a missing tag or any
            // other type sets the text at once.
            if (msgDataObj instanceof Boolean) {
                boolean needAnimation = (boolean) msgDataObj;
                if (!needAnimation) {
                    textView.setText(spanned, bufferType);
                    onAnimationEnd.run();
                    return;
                }
                textView.startStreamPrintAnimation(spanned, bufferType, onAnimationEnd);
            } else {
                textView.setText(spanned, bufferType);
                onAnimationEnd.run();
            }
        } catch (Throwable e) {
            MALogger.e(TAG, "animateText e:" + e);
            // On failure the text is still set plainly so the content shows. This is skipped if
            // the view or the callback is null.
            if (textView != null && onAnimationEnd != null) {
                textView.setText(spanned, bufferType);
                onAnimationEnd.run();
            }

        }
    }

    public StreamingTextSetter() {
    }

    @Override
    public void setText(TextView textView, Spanned spanned, TextView.BufferType bufferType, Runnable onAnimationEnd) {
        // Precondition: the view must be a LuiStreamPrintTextView. Otherwise the cast throws
        // before the catch in animateText can apply.
        animateText(spanned, (LuiStreamPrintTextView) textView, bufferType, onAnimationEnd);
    }
}
