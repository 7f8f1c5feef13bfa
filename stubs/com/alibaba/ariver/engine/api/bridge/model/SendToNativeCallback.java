// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): receives a bridge call's answer.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public interface SendToNativeCallback {
    void onCallback(JSONObject result, boolean keep);
}
