package image;

import android.graphics.drawable.Drawable;

/**
 * Result of MarkdownUtils.loadImage.
 */
public interface ImageLoadCallback {
    void onSuccess(Drawable drawable);

    void onFail();
}
