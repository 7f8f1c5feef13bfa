// Stand-in for the mini-program container's image helpers (com.mpaas.mriver.base.util.H5ImageUtil,
// not served): image urls and base64 image data.
package com.mpaas.mriver.base.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Locale;

public class H5ImageUtil {
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};

    /** True when the url's path ends in an image file extension. */
    public static boolean isImage(String url) {
        String path = url.split("[?#]", 2)[0].toLowerCase(Locale.ROOT);
        for (String extension : IMAGE_EXTENSIONS) {
            if (path.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /** The bytes of base64 image data, with or without a "data:...;base64," prefix; null if malformed. */
    public static InputStream base64ToInputStream(String data) {
        int comma = data.startsWith("data:") ? data.indexOf(',') : -1;
        try {
            return new ByteArrayInputStream(Base64.decode(data.substring(comma + 1), Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
