/*
 * Reads values from fastjson JSONObjects without throwing. Each getter returns the caller's
 * default, or null for objects, when the key is absent or when reading throws. This includes a
 * null jsonObject, whose NullPointerException is caught. parseJsonObject logs its input and
 * returns null for empty or malformed text.
 */
package markdown;

import static markdown.MarkdownLog.logInfo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public abstract class JsonHelper {
    public static final String tag = "d";

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        try {
            if (jsonObject.containsKey(key)) {
                // fastjson's getBoolean returns a Boolean, so a key mapped to null throws on
                // unboxing and the catch returns defaultValue.
                return jsonObject.getBoolean(key);
            }
            return defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloat(JSONObject jsonObject, String key, float defaultValue) {
        try {
            if (jsonObject.containsKey(key)) {
                // A value like "abc" that cannot convert to a number throws, so defaultValue is
                // returned.
                return jsonObject.getFloat(key);
            }
            return defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        try {
            if (jsonObject.containsKey(key)) {
                // A key present with a null value throws on unboxing, giving defaultValue rather
                // than 0.
                return jsonObject.getInteger(key);
            }
            return defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        try {
            if (jsonObject.containsKey(key)) {
                // Returns null both when the key is missing and when the value cannot be read as
                // an object.
                return jsonObject.getJSONObject(key);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject parseJsonObject(String jsonStr) {
        logInfo(tag, "getJsonObject: " + jsonStr);
        // Empty input returns null before parsing. Text that parses to a non-object, or is
        // malformed, also returns null via the catch.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return com.alibaba.fastjson.JSON.parseObject(jsonStr);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        try {
            if (jsonObject.containsKey(key)) {
                // A key mapped to null returns null here, not defaultValue; the default applies
                // only when the key is absent or reading throws.
                return jsonObject.getString(key);
            }
            return defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

}
