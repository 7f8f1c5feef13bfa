/*
 * Span types for definition lists: an outer leading-margin span, a bold span for terms, and a
 * deeper margin span for nested definitions.
 */
package io.noties.markwon.html.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;

public class DefinitionListSpan implements LeadingMarginSpan {
    @Override
    public int getLeadingMargin(boolean first) {
        // The same 24-pixel indent applies to the first line and to every following line, because
        // the first flag is ignored.
        return 24;
    }

    /**
     * Draws nothing; the span only reserves horizontal space.
     */
    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {

    }

    /**
     * Bold style for a defined term.
     */
    public static class TermSpan extends StyleSpan {
        public TermSpan() {
            super(Typeface.BOLD);
        }
    }

    /**
     * Leading margin for a nested definition.
     */
    public static class NestedDefinitionSpan implements LeadingMarginSpan {

        @Override
        public int getLeadingMargin(boolean first) {
            // Twice the outer indent, applied to every line. Like the outer span, it draws nothing
            // in the margin.
            return 48;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                      CharSequence text, int start, int end, boolean first, Layout layout) {

        }
    }
}
