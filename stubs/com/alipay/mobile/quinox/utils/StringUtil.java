// Stand-in for the mPaaS quinox framework's string helpers.
package com.alipay.mobile.quinox.utils;

import java.util.Collection;
import java.util.Map;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String collection2String(Collection<?> c) {
        return c == null ? "null" : c.toString();
    }

    public static String map2String(Map<?, ?> m) {
        return m == null ? "null" : m.toString();
    }

    public static String join(Object[] items, String separator) {
        return items == null ? "null" : join(java.util.Arrays.asList(items), separator);
    }

    public static String join(Collection<?> c, String separator) {
        StringBuilder sb = new StringBuilder();
        if (c != null) for (Object o : c) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(o);
        }
        return sb.toString();
    }
}
