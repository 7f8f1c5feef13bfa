/*
 * Renders a tag label as a rounded, filled bitmap of the given height, with 9dp text centred in
 * it. The background colour, text colour and corner radius come from the style.
 */
package com.alipay.android.phone.myassistant.chat.markdown.text;

import markdown.MarkdownUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import io.noties.markwon.utils.StyleUtils;

public class TagDrawables {
    public static Drawable createTagDrawable(Context context, String tag, int height, StyleUtils.TextDrawableStyle textDrawableStyle) {
        String tagBgColor = textDrawableStyle.getBackgroundColor();
        String tagTextColor = textDrawableStyle.getFontColor();
        int cornerRadius = textDrawableStyle.getCornerRadius();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(MarkdownUtils.dpToPx(context, 9.0F));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textWidth = paint.measureText(tag);
        float textHeight = fontMetrics.descent + (- fontMetrics.ascent);
        int bitmapHeight = height;
        // Adds two thirds of the height as horizontal room, split evenly across both sides. For
        // example, height 30 and text width 40 give a bitmap width of 60.
        int bitmapWidth = (int)(textWidth + bitmapHeight / 3.0f * 2);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The colours are strings parsed by Color.parseColor, which throws
        // IllegalArgumentException for a format it does not recognise.
        paint.setColor(Color.parseColor(tagBgColor));
        canvas.drawRoundRect(0, 0, bitmapWidth, bitmapHeight, cornerRadius, cornerRadius, paint);
        float textY = (bitmapHeight - textHeight) / 2.0f + (-fontMetrics.ascent);
        paint.setColor(Color.parseColor(tagTextColor));
        canvas.drawText(tag, (bitmapWidth - textWidth) / 2.0f, textY, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
