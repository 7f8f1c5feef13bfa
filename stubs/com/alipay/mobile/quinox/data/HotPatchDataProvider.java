// Stand-in for the quinox framework's hot-patch data (not served): timings of the hot-patch flow kept
// in memory; coverage entries go to the log.
package com.alipay.mobile.quinox.data;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HotPatchDataProvider {
    private static final Map<String, Object> DATA = new ConcurrentHashMap<>();

    public static Object getData(String key) {
        return DATA.get(key);
    }

    public static void putData(String key, Object value) {
        if (value == null) DATA.remove(key); else DATA.put(key, value);
    }

    public static void writeCoverageLogOfPatchId(String patchId) {
        Log.i("HotPatchData", "coverage patchId=" + patchId);
    }

    public static void writeCoverageLogOfBundleName(String bundleName) {
        Log.i("HotPatchData", "coverage bundle=" + bundleName);
    }
}
