/*
 * Renders html span tags in markdown with a coloured band under the text. The handler reads the
 * registered SpanTextSetting, or a new one when none is registered, and attaches a HighlightSpan
 * over the tag's text range. The span then paints, on each line the text wraps onto, a rectangle
 * that ends at the font's descent below the baseline.
 */
package com.mpaas.markdown.adapter.html;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineBackgroundSpan;

import androidx.annotation.NonNull;

import com.mpaas.markdown.adapter.setting.MarkdownSettingManager;
import com.mpaas.markdown.adapter.setting.bean.HighLight;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.html.HtmlTag;
import io.noties.markwon.html.MarkwonHtmlRenderer;
import io.noties.markwon.html.TagHandler;

import java.util.Collection;
import java.util.Collections;

import markdown.MarkdownUtils;

/**
 * Handles the html {@code <span>} tag: its text gets a highlight band along the bottom of each line
 * it covers, in the colour and height (dp) of the registered SpanTextSetting.
 */
public class HtmlSpanTagHandler extends TagHandler {

    private final Context context;

    public HtmlSpanTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(@NonNull MarkwonVisitor visitor, @NonNull MarkwonHtmlRenderer renderer, @NonNull HtmlTag tag) {
        SpanTextSetting setting = (SpanTextSetting) MarkdownSettingManager.getInstance().getSetting(SpanTextSetting.class.getSimpleName());
        // If nothing is registered, a new SpanTextSetting supplies its defaults; a null highlight
        // still leaves the tag unstyled.
        HighLight highLight = (setting != null ? setting : new SpanTextSetting()).getHighLight();
        // An empty tag, where start equals end, gets no span.
        if (highLight != null && tag.end() > tag.start()) {
            // Color.parseColor throws on text it cannot parse, so a malformed hex colour in the
            // setting stops this tag's handling.
            visitor.builder().setSpan(new HighlightSpan(Color.parseColor(highLight.getHexColor()),
                    MarkdownUtils.dpToPx(context, highLight.getHeight())), tag.start(), tag.end());
        }
    }

    @NonNull
    @Override
    public Collection<String> supportedTags() {
        // Only span tags are routed to handle.
        return Collections.singleton("span");
    }

    /** A band of the given height under the spanned text, drawn line by line. */
    public static class HighlightSpan implements LineBackgroundSpan {
        public final int color;
        public final int height;

        HighlightSpan(int color, int height) {
            this.color = color;
            this.height = height;
        }

        @Override
        public void drawBackground(@NonNull Canvas canvas, @NonNull Paint paint, int left, int right, int top, int baseline,
                                   int bottom, @NonNull CharSequence text, int start, int end, int lineNumber) {
            Spanned spanned = (Spanned) text;
            // The callback runs for every line of the paragraph that holds the span, so start and
            // end are clipped to the span's own range; lines outside it give from >= to and draw
            // nothing.
            int from = Math.max(start, spanned.getSpanStart(this));
            int to = Math.min(end, spanned.getSpanEnd(this));
            if (from >= to) {
                return;
            }
            // The band starts at the width of the text between the line start and the span start;
            // for a line starting at 10 and a span starting at 13, it measures characters 10 to
            // 13.
            float x = left + paint.measureText(text, start, from);
            float width = paint.measureText(text, from, to);
            // The paint is shared with text drawing, so its colour is saved here and restored
            // after the rectangle.
            int color = paint.getColor();
            paint.setColor(this.color);
            // The band's bottom sits at baseline plus descent; with a height of 6 px and a descent
            // of 5, it runs from baseline-1 to baseline+5.
            canvas.drawRect(x, baseline + paint.descent() - height, x + width, baseline + paint.descent(), paint);
            paint.setColor(color);
        }
    }
}
