package markdown;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;

import io.noties.markwon.core.spans.p_2;
import io.noties.markwon.core.spans.q_2;

public abstract class SpanWidthUtils {
    /**
     * Width is taken from the first of these found: the layout width, then the view's width minus
     * horizontal padding. Non-Spanned text, or text with neither, uses the canvas width.
     */
    public static int getSpanWidth(Canvas canvas, CharSequence text) {
        if (text instanceof Spanned) {
            Spanned s = (Spanned) text;
            Layout layout = p_2.c(s);
            if (layout != null) {
                return layout.getWidth();
            }

             View view = q_2.c(s);
             if (view != null) {
                  return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
             }
        }
        return canvas.getWidth();
    }
}
