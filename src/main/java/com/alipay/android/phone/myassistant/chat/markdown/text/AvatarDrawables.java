/*
 * Draws a filled circle with centred text into a square bitmap and returns it as a drawable. The
 * size comes from a positive badge size, otherwise from the caller. Colours come from the badge
 * style when one is given, otherwise from non-zero theme colours, otherwise from built-in
 * defaults. The text size comes from a positive badge text size, otherwise 11dp.
 */
package com.alipay.android.phone.myassistant.chat.markdown.text;

import theme.MarkdownTheme;

import style.BadgeStyle;

import markdown.MarkdownUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class AvatarDrawables {
    public static Drawable createAvatarDrawable(Context context, String avatarText, int avatarSize, MarkdownTheme theme, BadgeStyle badgeStyle) {
        // The float badge size is truncated, so 24.7 becomes 24. A resulting size of zero or less
        // makes Bitmap.createBitmap throw IllegalArgumentException.
        if (badgeStyle != null && badgeStyle.getSize() > 0) {
            avatarSize = (int) badgeStyle.getSize();
        }
        Bitmap bitmap = Bitmap.createBitmap(avatarSize, avatarSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A non-null badge style always supplies the colour, even when that colour is 0. Theme
        // colours are used only when they are non-zero.
        if (badgeStyle != null) {
            paint.setColor(badgeStyle.getBackgroundColor());
        } else {
            if (theme != null) {
                if (theme.avatarBackgroundColor != 0) {
                    paint.setColor(theme.avatarBackgroundColor);
                } else {
                    paint.setColor(0x1E1677FF);
                }
            } else {
                paint.setColor(0x1E1677FF);
            }
        }
        canvas.drawCircle(avatarSize / 2.0f, avatarSize / 2.0f, avatarSize / 2.0f, paint);
        if (badgeStyle != null) {
            paint.setColor(badgeStyle.getTextColor());
        } else {
            if (theme != null) {
                if (theme.avatarTextColor != 0) {
                    paint.setColor(theme.avatarTextColor);
                } else {
                    paint.setColor(0xFF0E489A);
                }
            } else {
                paint.setColor(0xFF0E489A);
            }
        }
        if (badgeStyle != null && badgeStyle.getTextSize() > 0) {
            paint.setTextSize(badgeStyle.getTextSize());
        } else {
            paint.setTextSize(MarkdownUtils.dpToPx(context, 11.0F));
        }
        if (badgeStyle != null && badgeStyle.isBold()) {
            paint.setFakeBoldText(true);
        }
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textWidth = paint.measureText(avatarText);
        // Ascent is negative, so negating it gives the full text box height.
        float textHeight = fontMetrics.descent + (- fontMetrics.ascent);
        // The baseline is the offset that centres the text box plus the ascent. For example, size
        // 40, ascent -10 and descent 3 give height 13 and baseline 13.5 + 10 = 23.5. The x
        // position sits 1 pixel left of true centre.
        canvas.drawText(avatarText, (avatarSize - textWidth) / 2.0f - 1.0f, (avatarSize - textHeight) / 2.0f + (-fontMetrics.ascent), paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
