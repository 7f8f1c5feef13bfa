/*
 * Image span whose draw picks a vertical offset for the drawable from the alignment mode, then
 * translates the canvas and draws. Baseline, center and bottom each have their own formula. Any
 * other value draws the image at the top of the line.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class AlignedImageSpan extends ImageSpan {

    public AlignedImageSpan(@NonNull Drawable drawable) {
        // 16 matches none of ALIGN_BASELINE, ALIGN_CENTER or ALIGN_BOTTOM, so draw places these
        // spans at the line top.
        super(drawable, 16);
    }

    public AlignedImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    /**
     * 在指定区域内绘制图片
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save/restore keeps the translate from shifting whatever the canvas draws after this
        // span.
        canvas.save();

        float  transY = 0;

        //图片底部与行底部对齐时的偏移
        int yOffset = bottom - drawable.getBounds().bottom;
        
        //根据不同的对齐方式修饰
        if(this.mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
            // Puts the image bottom on the line bottom, then lifts it by the font descent so it
            // sits on the baseline.
            transY = yOffset - paint.getFontMetricsInt().descent;
        } else if (this.mVerticalAlignment == ALIGN_CENTER) {
            float delta = drawable.getBounds().height() - paint.getTextSize();
            // Example: text size 36 and image height 48 give delta 12, so transY = y - 32 - 6 = y
            // - 38.
            transY = y - paint.getTextSize() * (8f / 9) - delta / 2;
        } else if(this.mVerticalAlignment == DynamicDrawableSpan.ALIGN_BOTTOM) {
            transY = (bottom - drawable.getBounds().bottom);
        } else {
            transY = top;
        }

        //调整位移
        canvas.translate(x, transY);
        //绘制
        drawable.draw(canvas);
        canvas.restore();
    }
}
