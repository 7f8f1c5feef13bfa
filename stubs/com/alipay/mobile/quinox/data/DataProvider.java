// Stand-in for the quinox framework's process data (not served): values the framework records in this
// process, kept in memory ("process_launch_time" is set when the class is first used).
package com.alipay.mobile.quinox.data;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataProvider {
    private static final Map<String, Object> DATA = new ConcurrentHashMap<>();

    static {
        DATA.put("process_launch_time", SystemClock.elapsedRealtime());
    }

    public static Object getData(String key) {
        return DATA.get(key);
    }

    public static void putData(String key, Object value) {
        if (value == null) DATA.remove(key); else DATA.put(key, value);
    }
}
