package com.mpaas.cube.adapter.api.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Typed reads from a fastjson object, each with a default for a missing key or a value of another
 * type.
 */
public class JSONUtils {

    public static String getString(JSONObject obj, String key) {
        return getString(obj, key, null);
    }

    public static String getString(JSONObject obj, String key, String def) {
        Object v = obj == null ? null : obj.get(key);
        return v == null ? def : String.valueOf(v);
    }

    public static int getInt(JSONObject obj, String key, int def) {
        Object v = obj == null ? null : obj.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? def : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static JSONObject getJSONObject(JSONObject obj, String key, JSONObject def) {
        Object v = obj == null ? null : obj.get(key);
        return v instanceof JSONObject ? (JSONObject) v : def;
    }

    public static JSONArray getJSONArray(JSONObject obj, String key, JSONArray def) {
        Object v = obj == null ? null : obj.get(key);
        return v instanceof JSONArray ? (JSONArray) v : def;
    }

    /**
     * Null when the text is empty or not a JSON object.
     */
    public static JSONObject parseObject(String text) {
        try {
            return text == null ? null : JSON.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
