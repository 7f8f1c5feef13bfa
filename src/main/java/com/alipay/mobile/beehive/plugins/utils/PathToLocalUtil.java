package com.alipay.mobile.beehive.plugins.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Local file paths behind a mini app's virtual file paths. A virtual path is
 * "https://resource/" + the URL-safe Base64 of the local path + "." + a type suffix.
 */
public class PathToLocalUtil {
    private static final String PREFIX = "https://resource/";

    /** The local path of a virtual path, its type suffix left out; null for any other string. */
    public static String decodeAbsPathIgnoreSuffix(String virtualPath) {
        if (TextUtils.isEmpty(virtualPath) || !virtualPath.startsWith(PREFIX)) {
            return null;
        }
        String id = virtualPath.substring(PREFIX.length());
        int dot = id.indexOf('.');
        if (dot >= 0) {
            id = id.substring(0, dot);
        }
        try {
            return new String(Base64.decode(id, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                    StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
