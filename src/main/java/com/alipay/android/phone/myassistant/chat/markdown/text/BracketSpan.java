/*
 * Draws a fixed label at the line's baseline in place of the covered characters. Both the width
 * and the drawing come from the stored label, never from the covered text.
 */
package com.alipay.android.phone.myassistant.chat.markdown.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Replaces the spanned text with the given text wrapped in square brackets.
 */
public class BracketSpan extends ReplacementSpan {

    private String text;

    public BracketSpan(@NonNull String text) {
        this.text = "[" + text + "]";
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
        float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(this.text, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
        Paint.FontMetricsInt fm) {
        // Rounds the width to the nearest pixel, so 12.4 gives 12 and 12.5 gives 13. The font
        // metrics argument is left unmodified.
        return (int) (0.5f + paint.measureText(this.text));
    }
}
