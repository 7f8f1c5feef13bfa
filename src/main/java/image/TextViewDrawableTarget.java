/*
 * Image load callback that holds its TextView weakly, so a pending load does not keep the view
 * alive. Success and failure both report to ImageLoadTracker.onLoadFinished; success first
 * refreshes the view if it still exists.
 */
package image;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TextViewDrawableTarget implements ImageLoadCallback {
    private final WeakReference<TextView> viewRef;

    public TextViewDrawableTarget(TextView textView) {
        viewRef = new WeakReference<>(textView);
    }

    public void applyDrawable(Drawable resource) {
        if (viewRef.get() != null) {
            TextView textView = viewRef.get();
            // Setting the same text again makes the view lay out with the loaded drawable.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                textView.setText(textView.getText());
            } else {
                textView.postInvalidate();
            }
        }
        ImageLoadTracker.onLoadFinished();
    }

    @Override
    public void onFail() {
        ImageLoadTracker.onLoadFinished();
    }

    @Override
    public void onSuccess(Object result) {
        applyDrawable((Drawable) result);
    }
}
