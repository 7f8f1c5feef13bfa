// Stand-in for the card engine's JS callback bridge (not served). The engine is not rebuilt:
// results handed to a card's callback are logged and kept per callback id until taken.
package com.dalvebex.cube.platform.proxy;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CKFuncProxyManager {
    private static final CKFuncProxyManager INSTANCE = new CKFuncProxyManager();
    private final Map<String, Object> results = new ConcurrentHashMap<>();

    public static CKFuncProxyManager getInstance() {
        return INSTANCE;
    }

    public void invoke(String instanceId, String callbackId, Object result) {
        invokeAndKeepAlive(instanceId, callbackId, result, false);
    }

    public void invokeAndKeepAlive(String instanceId, String callbackId, Object result, boolean keepAlive) {
        Log.i("CKFuncProxyManager", instanceId + "/" + callbackId + " <- " + result);
        if (result != null) {
            results.put(instanceId + "/" + callbackId, result);
        }
    }

    /** The card side reads the result its callback received (and drops it). */
    public Object take(String instanceId, String callbackId) {
        return results.remove(instanceId + "/" + callbackId);
    }
}
