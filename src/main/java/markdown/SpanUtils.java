/*
 * Checks whether a span's recorded start or end in a text equals a given offset. Text that is not
 * Spanned yields false. A span not attached to the text reports -1, so it matches only an offset
 * of -1.
 */
package markdown;

import android.text.Spanned;

public abstract class SpanUtils {
    public static boolean isSpanEnd(int end, CharSequence finalText, Object span) {
        boolean isSpanned = finalText instanceof Spanned;
        if (isSpanned && ((Spanned) finalText).getSpanEnd(span) == end) {
            return isSpanned;
        }
        return false;
    }

    public static boolean isSpanStart(int start, CharSequence finalText, Object span) {
        boolean isSpanned = finalText instanceof Spanned;
        if (isSpanned && ((Spanned) finalText).getSpanStart(span) == start) {
            return isSpanned;
        }
        return false;
    }
}
