/*
 * Finds the width available when drawing a span. It uses the Layout attached to the text through
 * TextLayoutSpan if present. Otherwise it uses the attached view's width minus horizontal padding,
 * and otherwise the canvas width.
 */
package markdown;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;

import io.noties.markwon.core.spans.TextLayoutSpan;
import io.noties.markwon.core.spans.TextViewSpan;

public abstract class SpanWidthUtils {
    public static int getSpanWidth(Canvas canvas, CharSequence text) {
        if (text instanceof Spanned) {
            Spanned s = (Spanned) text;
            Layout layout = TextLayoutSpan.layoutOf(s);
            if (layout != null) {
                return layout.getWidth();
            }

             View view = TextViewSpan.textViewOf(s);
             if (view != null) {
                  // For example, a 1080-pixel view with 32 pixels of padding on each side gives
                  // 1016.
                  return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
             }
        }
        return canvas.getWidth();
    }
}
