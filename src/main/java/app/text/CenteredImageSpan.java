package app.text;

import android.graphics.drawable.Drawable;

public class CenteredImageSpan extends AlignedImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        // 2 equals DynamicDrawableSpan.ALIGN_CENTER, selecting the centered branch in draw.
        super(drawable, 2);
    }
}
