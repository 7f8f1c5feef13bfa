/*
 * Static helpers that convert between the comma-joined string and an id array, look up an id, and
 * grow the array.
 */
package com.alipay.mobile.rome.syncsdk.util;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * The per-message id list as it is kept in a file: ids joined by commas.
 */
public final class StringUtilsLink {
    private StringUtilsLink() {
    }

    /**
     * Null or empty input gives an empty array rather than one empty id. split drops trailing
     * empty strings, so "a,," gives just "a".
     */
    public static String[] strToArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return new String[0];
        }
        return str.split(",");
    }

    /**
     * Null becomes an empty string, matching strToArray's empty case.
     */
    public static String arrayToString(String[] array) {
        return array == null ? "" : TextUtils.join(",", array);
    }

    public static boolean isContain(String[] array, String item) {
        return array != null && item != null && Arrays.asList(array).contains(item);
    }

    /**
     * Returns a new array one longer with item last, and a null array counts as empty: ["a"] plus
     * "b" gives ["a","b"].
     */
    public static String[] arrayAppend(String[] array, String item) {
        String[] out = Arrays.copyOf(array == null ? new String[0] : array, (array == null ? 0 : array.length) + 1);
        out[out.length - 1] = item;
        return out;
    }
}
