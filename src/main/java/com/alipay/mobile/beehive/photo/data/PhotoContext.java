package com.alipay.mobile.beehive.photo.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One photo selection: the listener that asked for it, kept under an index that the picking
 * screen receives, and the photos picked so far.
 */
public class PhotoContext {
    private static final String TAG = "PhotoContext";
    private static final Map<String, PhotoContext> CONTEXTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_INDEX = new AtomicInteger();

    public final String contextIndex;
    public List<PhotoItem> selectedList = new ArrayList<>();
    private final PhotoSelectListener listener;

    public PhotoContext(PhotoSelectListener listener) {
        this.listener = listener;
        contextIndex = String.valueOf(NEXT_INDEX.incrementAndGet());
        CONTEXTS.put(contextIndex, this);
    }

    public static PhotoContext get(String contextIndex) {
        return CONTEXTS.get(contextIndex);
    }

    public static void remove(String contextIndex) {
        CONTEXTS.remove(contextIndex);
    }

    /**
     * Hands the selected photos to the listener, at most maxCount of them (-1: all). A quality of
     * 0 to 100 re-encodes each picture as a JPEG of that quality first; -1 keeps the originals.
     * onSent runs afterwards.
     */
    public void sendSelectedPhoto(Activity activity, int maxCount, int compressQuality, Runnable onSent) {
        List<PhotoInfo> photos = new ArrayList<>();
        for (PhotoItem item : selectedList) {
            if (maxCount >= 0 && photos.size() >= maxCount) {
                break;
            }
            String path = item.getPhotoPath();
            if (compressQuality >= 0 && compressQuality <= 100) {
                path = compress(activity, path, compressQuality);
            }
            photos.add(new PhotoInfo(path));
        }
        if (listener != null) {
            listener.onPhotoSelected(photos, new Bundle());
        }
        if (onSent != null) {
            onSent.run();
        }
    }

    /** The JPEG copy of the picture at path, or path itself when it is not a readable picture. */
    private static String compress(Activity activity, String path, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        File source = new File(path);
        File out = new File(activity.getCacheDir(), "temp/compressed_"
                + Integer.toHexString(source.getAbsolutePath().hashCode()) + "_" + source.getName() + ".jpg");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            PhotoLogger.warn(TAG, e);
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
