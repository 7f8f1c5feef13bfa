/*
 * Renders a markdown link as a URLSpan that also takes part in line-background drawing to learn
 * how far the link extends vertically. While the text is drawn, drawBackground keeps the first top
 * it sees and the largest bottom. After drawing, lineTop and maxDescent therefore span every line
 * the link covers. onClick reads a remote switch once and caches it in a static field shared by
 * every instance. When the switch is on, onClick uses those two values to log rectangles over the
 * link before the default URLSpan click runs.
 */
package com.alipay.android.phone.myassistant.chat.markdown.span;

import app.util.ConfigManager2;

import theme.MarkdownTheme;

import common.FootnoteConfig;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * URL span drawn in a fixed blue plus the theme's link style; the default URLSpan click always runs,
 * after the link bounds are logged when the config switch is on.
 */
public class LinkClickSpan extends URLSpan implements LineBackgroundSpan {

    private MarkdownTheme theme;

    /**
     * Null until first read; after that every instance uses the cached value, so later config
     * changes are not picked up.
     */
    private static Boolean fixLinkClickEnabled;

    private String url;

    /**
     * -1 means no line has been drawn yet, so drawBackground keeps only the first top it sees.
     */
    private int lineTop = -1;
    private int maxDescent;

    public LinkClickSpan(@NonNull String url, @NonNull MarkdownTheme theme, @Nullable FootnoteConfig footnoteConfig) {
        super(url);
        this.theme = theme;
        this.url = url;
    }

    private static boolean isFixLinkClickEnabled() {
        if (fixLinkClickEnabled == null) {
            fixLinkClickEnabled = !"N".equals(ConfigManager2.getInstance().getConfig("ck_md_fix_link_click", "", null));
        }
        return fixLinkClickEnabled;
    }

    @Override
    public void drawBackground(@NonNull Canvas c, @NonNull Paint p, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence text, int start, int end, int lineNumber) {
        if (lineTop == -1) {
            lineTop = top;
        }
        // maxDescent starts at 0 and only grows, so it ends at the lowest bottom drawn.
        if (bottom > maxDescent) {
            maxDescent = bottom;
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The theme link style is applied after the fixed colour, so it runs last on the same
        // paint.
        ds.setColor(0xFF1677FF);
        theme.applyLinkStyle(ds);
    }

    @Override
    public void onClick(@NonNull View view) {
        // With the switch off, the default URLSpan click runs at once, skipping the code below.
        if (!isFixLinkClickEnabled()) {
            super.onClick(view);
            return;
        }
        if (view instanceof TextView) {
            TextView widget = (TextView) view;
            Object text = widget.getText();
            if (text instanceof Spanned) {
                Spanned buffer = (Spanned) text;
                ClickableSpan[] link = buffer.getSpans(0, buffer.length(), ClickableSpan.class);
                // Logging happens only when this span is the first clickable span in the text.
                if (((ClickableSpan[]) link).length != 0 && link[0] == this) {
                    // One rectangle is logged for each pixel row from lineTop to maxDescent. Each
                    // rectangle is 10 pixels tall and spans the horizontal positions of the span's
                    // start and end, plus padding and scroll. For example, lineTop 0 and
                    // maxDescent 40 log 41 rectangles. If the span was never drawn, the rows start
                    // at -1.
                    for (int l=lineTop; l<=maxDescent; l++) {
                        int spanStart = buffer.getSpanStart(link[0]);
                        int spanEnd = buffer.getSpanEnd(link[0]);
                        Layout layout = widget.getLayout();
                        int x1 = (int) layout.getPrimaryHorizontal(spanStart) + widget.getPaddingLeft() + widget.getScrollX();
                        int x2 = (int) layout.getPrimaryHorizontal(spanEnd) + widget.getPaddingLeft() + widget.getScrollX();
                        RectF rect = new RectF(x1, l, x2, l + 10);
                        Log.e("xxx", "link.left=" + rect.left + ", link.right=" + rect.right + ", link.top=" + rect.top + ", link.bottom=" + rect.bottom);
                    }
                }

            }
        }
        super.onClick(view);
    }
}
