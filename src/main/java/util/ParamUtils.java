package util;

import java.util.Map;

/**
 * Small helpers for the security parameter maps.
 */
public class ParamUtils {

    /** The map's value for key, or defaultValue when the map or the value is null. */
    public static String getStringOr(Map<String, String> map, String key, String defaultValue) {
        String value = map == null ? null : map.get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
