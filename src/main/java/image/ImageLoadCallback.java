package image;

/** Result of an image load: the loaded image (a Drawable) or a failure. */
public interface ImageLoadCallback {
    void onSuccess(Object result);

    void onFail();
}
