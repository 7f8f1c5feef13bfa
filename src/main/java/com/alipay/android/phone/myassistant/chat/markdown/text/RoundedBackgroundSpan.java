/*
 * Draws its text range over a rounded box coloured from the theme's code colours, padded on both
 * sides. getSize reserves the text width plus twice the padding. draw fills that same width
 * starting at x, so the text sits padding pixels in from the box edge.
 */
package com.alipay.android.phone.myassistant.chat.markdown.text;

import theme.MarkdownTheme;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private final MarkdownTheme theme;
    private final float radius;
    private final int padding;


    public RoundedBackgroundSpan(@NonNull MarkdownTheme theme, float radius, int padding) {
        super();
        this.theme = theme;
        this.radius = radius;
        this.padding = padding;
    }

    private float measureRange(@NonNull Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int baseline, int bottom,
                     @NonNull Paint paint) {
        // The paint is shared with the following text, so its colour, size and typeface are saved
        // here and restored at the end.
        int beforerColor = paint.getColor();
        float beforeTextSize = paint.getTextSize();
        Typeface beforeTypeface = paint.getTypeface();
        paint.setColor(theme.getCodeBackgroundColor(paint));
        paint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The box reaches padding pixels beyond the ascent and descent. For example, baseline 50,
        // ascent -12, descent 4 and padding 3 give a top of 35 and a bottom of 57.
        float rectTop = baseline + fontMetrics.ascent - (float) padding;
        float rectBottom = baseline + fontMetrics.descent + (float) padding;
        RectF rectF = new RectF(x, rectTop, x + measureRange(paint, text, start, end) + padding * 2, rectBottom);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setColor(theme.getCodeTextColor());
        canvas.drawText(text, start, end, (float) padding + x, baseline, paint);
        paint.setColor(beforerColor);
        paint.setTextSize(beforeTextSize);
        paint.setTypeface(beforeTypeface);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        // The cast truncates, so a 30.6 text width with padding 3 gives 36.
        return (int) (paint.measureText(text, start, end ) + padding * 2);
    }
}
