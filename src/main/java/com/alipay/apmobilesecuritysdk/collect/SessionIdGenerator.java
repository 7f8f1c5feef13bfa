package com.alipay.apmobilesecuritysdk.collect;

import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One session id per app name for the life of the process: made at random on first use, the same
 * id after that.
 */
public class SessionIdGenerator {
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<String, String>();

    public static String generateSessionId(Context context, String appName) {
        String key = appName == null ? "" : appName;
        String id = SESSIONS.get(key);
        if (id == null) {
            SESSIONS.putIfAbsent(key, UUID.randomUUID().toString().replace("-", ""));
            id = SESSIONS.get(key);
        }
        return id;
    }
}
