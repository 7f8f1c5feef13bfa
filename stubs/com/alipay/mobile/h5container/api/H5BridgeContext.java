// Stand-in for the H5 container (Nebula, host program, not served): the answer channel of a JS API call.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject data);

    boolean sendBridgeResultWithCallbackKept(JSONObject data);

    boolean sendError(H5Event event, H5Event.Error error);
}
