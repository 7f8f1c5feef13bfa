package location;

import android.text.TextUtils;

/** Client positions as the release server takes them: trimmed, the fallback when empty. */
public class LocationHelper {
    public static String normalize(String location, String fallback) {
        if (location == null) return fallback;
        String trimmed = location.trim();
        return TextUtils.isEmpty(trimmed) ? fallback : trimmed;
    }
}
