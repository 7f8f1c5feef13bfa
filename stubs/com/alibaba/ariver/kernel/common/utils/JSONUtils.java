// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): null-safe JSON reads.
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.fastjson.JSONObject;

public class JSONUtils {
    public static String getString(JSONObject json, String key) {
        return json == null ? null : json.getString(key);
    }
}
