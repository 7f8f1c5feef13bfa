package com.iap.mobile.bailingual.download;

import com.iap.mobile.bailingual.BailingualClient;
import com.iap.mobile.bailingual.cache.BailingualJsonUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Cache file names: the lowercase MD5 hex of a locale or a download URL, so any string gives a
 * safe, fixed-length file name.
 */
public class CacheKeyUtils {

    /**
     * Returns null when the digest can't be made.
     */
    public static String getFileMd5(BailingualClient client, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            BailingualJsonUtils.logError(client, "CacheKeyUtils", "md5 failed.", e);
            return null;
        }
    }

    public static String toCacheKey(BailingualClient client, String text) {
        return getFileMd5(client, text);
    }
}
