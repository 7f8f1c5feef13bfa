// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): hands a bridge answer back to the caller.
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.fastjson.JSONObject;

public class BridgeResponseHelper {
    private final SendToNativeCallback callback;

    public BridgeResponseHelper(SendToNativeCallback callback) {
        this.callback = callback;
    }

    public void sendJSONResponse(JSONObject result) {
        callback.onCallback(result, false);
    }

    public void sendError(int error, String message) {
        JSONObject o = new JSONObject();
        o.put("error", error);
        o.put("errorMessage", message);
        callback.onCallback(o, false);
    }
}
