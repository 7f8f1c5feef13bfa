package image;

import android.graphics.drawable.Drawable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Images that markdown views hold by path; a markdown view releases them when it is destroyed.
 */
public class ImageCacheManager {
    static final Map<String, Drawable> CACHE = new ConcurrentHashMap<>();

    public static void release() {
        CACHE.clear();
    }
}
