/*
 * Image span fixed to AlignedImageSpan's centered alignment formula.
 */
package app.text;

import android.graphics.drawable.Drawable;

public class CenteredImageSpan extends AlignedImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable, ALIGN_CENTER);
    }
}
