/*
 * Converts a flat JSON object string into a map from String keys to String values.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncMapUtil {
    /**
     * Each value goes through getString, so numbers, booleans and nested objects are stored as
     * strings; for {"a":1} the map holds a mapped to "1". A JSONException gives null, never a
     * partial map.
     */
    public static Map<String, String> JsonToMap(String text) {
        Map<String, String> resultMap = new HashMap<String, String>();
        JSONObject obj;

        try {
            obj = new JSONObject(text);

            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = obj.getString(key);

                resultMap.put(key, value);
            }
        } catch (JSONException e) {
            LogUtils.e("SyncMapUtil", "[Sync] convert json to map occur exception [exception:" + e + "]");

            resultMap = null;
        }

        return resultMap;
    }
}
