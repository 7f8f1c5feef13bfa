package image;

import android.util.Log;

/** Counts the image loads that have finished, successfully or not. */
public final class ImageLoadTracker {
    private static int finished;

    private ImageLoadTracker() {
    }

    public static synchronized void onLoadFinished() {
        finished++;
        Log.d("ImageLoadTracker", "image loads finished: " + finished);
    }
}
