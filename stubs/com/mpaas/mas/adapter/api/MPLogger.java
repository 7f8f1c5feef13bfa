// Stand-in for the mPaaS MAS logging adapter (com.mpaas.mas.adapter.api.MPLogger): writes to android.util.Log.
package com.mpaas.mas.adapter.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MPLogger {
    private static volatile String userId;

    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }

    public static void setUserId(String id) { userId = id; }

    public static String getUserId() { return userId; }

    /**
     * Reports here only reach Logcat, as do the events below, while the mPaaS adapter uploads them
     * to its analytics service.
     */
    public static void reportUserLogin(String id) { Log.i("MPLogger", "user login: " + id); }

    public static void reportLaunchTime(Context context) { Log.i("MPLogger", "launch time reported by " + context); }

    public static void event(String eventId) { Log.i("MPLogger", "event " + eventId); }

    public static void event(String eventId, String bizType, Map<String, String> params) {
        Log.i("MPLogger", "event " + eventId + " [" + bizType + "] " + params);
    }

    public static void monitorActivityResumed(Activity activity) { Log.d("MPLogger", "resumed " + activity); }

    public static void monitorAppForeground() { Log.d("MPLogger", "app foreground"); }

    public static void monitorAppBackground() { Log.d("MPLogger", "app background"); }
}
