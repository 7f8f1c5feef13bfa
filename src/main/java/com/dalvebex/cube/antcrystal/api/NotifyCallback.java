/*
 * Callback handle naming an instance id and a callback id; invoke passes a result to
 * CKFuncProxyManager for that pair, while invokeKeepAlive uses the keep-alive call with a false
 * flag.
 */
package com.dalvebex.cube.antcrystal.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvebex.cube.platform.proxy.CKFuncProxyManager;

public class NotifyCallback {

    private String instanceId;
    private String callbackId;

    /**
     * Leaves both ids null.
     */
    public NotifyCallback() {
    }

    public NotifyCallback(String instanceId, String callbackId) {
        this.instanceId = instanceId;
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void invoke(Object result) {
        // Non-null results that aren't already a JSONObject are converted with JSON.toJSON; null
        // passes through as is.
        if (result != null && !(result instanceof JSONObject)) {
            result = JSON.toJSON(result);
        }
        CKFuncProxyManager.getInstance().invoke(instanceId, callbackId, result);
    }

    public void invokeKeepAlive(Object result) {
        if (result != null && !(result instanceof JSONObject)) {
            result = JSON.toJSON(result);
        }
        CKFuncProxyManager.getInstance().invokeAndKeepAlive(instanceId, callbackId, result, false);
    }
}
