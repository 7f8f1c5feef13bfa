/*
 * Sets a span on a Spannable after first removing existing spans of the same class that have
 * exactly the same start, end and flags, so repeated calls do not stack identical spans.
 */
package text.span;

import android.text.Spannable;

public abstract class SpanReplacer {

    public static void replaceSpan(Spannable spannable, Object newSpan, int start, int end, int flags) {
        final Class<?> newSpanClass = newSpan.getClass();
        // getSpans returns every span of newSpan's class that overlaps the range; the three checks
        // below keep only exact matches, so spans that merely overlap stay in place.
        final Object[] oldSpans = spannable.getSpans(start, end, newSpanClass);
        for (Object oldSpan : oldSpans) {
            if (spannable.getSpanStart(oldSpan) != start) {
                continue;
            }
            if (spannable.getSpanEnd(oldSpan) != end) {
                continue;
            }
            if (spannable.getSpanFlags(oldSpan) != flags) {
                continue;
            }

            spannable.removeSpan(oldSpan);
        }

        spannable.setSpan(newSpan, start, end, flags);
    }

}
