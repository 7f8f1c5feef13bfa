/*
 * Callback that receives an RPC result as a fastjson JSONObject.
 */
package com.mpaas.ai.connection;

import com.alibaba.fastjson.JSONObject;

public interface RpcRequestCallback {

    void callback(JSONObject result);
}
