// Stand-in for the mPaaS multimedia image service (not served): loads an image from a local file
// path or content URI (no download server here) and reports through the request's callbacks.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.interf.APMultimediaImageServiceProtocol;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;

public class MultimediaImageService implements APMultimediaImageServiceProtocol {
    @Override
    public void loadImage(APImageLoadRequest request, String bizId) {
        Bitmap bitmap = request.path == null ? null : BitmapFactory.decodeFile(request.path);
        if (bitmap == null) {
            if (request.callback != null) {
                request.callback.onError(new APImageDownloadRsp(), new java.io.FileNotFoundException(request.path));
            }
            return;
        }
        if (request.width > 0 && request.height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, request.width, request.height, true);
        }
        if (request.displayer != null) {
            request.displayer.display(null, new BitmapDrawable(bitmap), request.path);
        }
        if (request.callback != null) {
            request.callback.onSucc(new APImageDownloadRsp());
        }
    }

    /** Loads a local image file with the given options; an unbounded size keeps the file's size. */
    public void loadImage(String path, android.view.View view,
            com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions options,
            com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback callback, String bizId) {
        APImageLoadRequest request = new APImageLoadRequest();
        request.path = path;
        boolean bounded = options.width > 0 && options.height > 0
                && options.width != Integer.MAX_VALUE && options.height != Integer.MAX_VALUE;
        request.width = bounded ? options.width : 0;
        request.height = bounded ? options.height : 0;
        request.displayer = options.displayer;
        request.callback = callback;
        loadImage(request, bizId);
    }

    /** Loads run at once, so there is nothing left to cancel. */
    public void cancelLoad(String path) {
    }
}
