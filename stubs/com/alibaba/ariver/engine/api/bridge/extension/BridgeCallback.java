// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): where a bridge extension sends its answer to the page.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject response);

    void sendBridgeResponse(BridgeResponse response);
}
