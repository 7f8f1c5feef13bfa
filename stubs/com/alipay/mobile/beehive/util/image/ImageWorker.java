// Stand-in for the beehive image loader (not served): decodes a local image file (a path or a
// file: url) off the caller's thread, scaled down to about the size asked, and reports the result.
package com.alipay.mobile.beehive.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class ImageWorker {
    private final Context context;

    public ImageWorker(Context context) {
        this.context = context;
    }

    public void loadImage(final String path, final ImageWorkerCallback callback, final int width, final int height) {
        callback.onStart(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String file = path != null && path.startsWith("file:") ? path.substring("file:".length()) : path;
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file, bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (width > 0 && height > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width
                        && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file, options);
                if (bitmap == null) {
                    callback.onFailure(path, -1, "cannot decode " + path);
                } else {
                    callback.onSuccess(path, new BitmapDrawable(context.getResources(), bitmap));
                }
            }
        }, "ImageWorker").start();
    }
}
