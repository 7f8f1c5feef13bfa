/*
 * Draws styled text runs over an image view that can also show GIFs. Each DrawItem's start point
 * is a fraction of the view's current size. onSizeChanged stores that size and onDraw multiplies
 * the fractions by it, so until a size arrives both are zero and every run starts at the origin.
 * Within one item the runs are laid left to right, each starting where the previous one ended.
 */
package com.mpaas.cdp.ui.adcontent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.alipay.multimedia.widget.APMGifView;
import com.mpaas.cdp.biz.model.DrawItem;
import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.util.AdLog;

import java.util.List;

/**
 * it's for text embed image
 *
 */
public class TextTemplateImageView extends APMGifView {
    private List<DrawItem> drawTask;
    private int bitmapWidth, bitmapHeight;
    public TextTemplateImageView(Context context,List<DrawItem> drawTask) {
        super(context);
        this.drawTask = drawTask;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawTask == null) {
            return;
        }

        try {
            Paint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            for (DrawItem drawItem : drawTask) {
                // 文本起始位置按比例还原
                if (drawItem == null || drawItem.textInfos == null) {
                    continue;
                }

                // The stored fraction is scaled to pixels. For example, x = 0.25 on a 400 px wide
                // view gives 100.
                int x = (int)(drawItem.x * bitmapWidth);
                int y = (int)(drawItem.y * bitmapHeight);

                for (DrawItem.TextInfo textInfo : drawItem.textInfos) {
                    paint.setFakeBoldText(textInfo.bold);
                    // The configured size is divided by 3 and then converted from dp to pixels.
                    paint.setTextSize(AdContent.dip2px(getContext(),textInfo.size / 3));
                    // Color.parseColor throws on a string it cannot parse. The catch below then
                    // ends drawing for all remaining runs and items.
                    paint.setColor(Color.parseColor(textInfo.color));
                    // The baseline is raised by the font's bottom extent, so the lowest part of
                    // the glyphs sits at y rather than below it.
                    int textY = (int)(y - Math.abs(paint.getFontMetrics().bottom));
                    canvas.drawText(textInfo.text, x, textY, paint);
                    // Advances x by the width just drawn, so the next run continues on the same
                    // line.
                    x += paint.measureText(textInfo.text);
                }
            }
        } catch (Exception e) {
            AdLog.e("TextTemplateImageView onDraw ",e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bitmapWidth = w;
        bitmapHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
