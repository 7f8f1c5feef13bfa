// Stand-in for the mPaaS common SDK: string helpers.
package com.alipay.mobile.common.utils;

/**
 * Null-tolerant helpers: null equals only null, and counts as empty.
 */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean contains(String s, char c) {
        return s != null && s.indexOf(c) >= 0;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
