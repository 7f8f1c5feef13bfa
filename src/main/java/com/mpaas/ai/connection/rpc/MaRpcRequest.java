/*
 * Contract for requesting a recommended agent, whose answer arrives later through a callback.
 */
package com.mpaas.ai.connection.rpc;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.ai.connection.RpcRequestCallback;

public interface MaRpcRequest {

    public void requestRecommendAgent(final String userId, final String sceneCode, final JSONObject extInfo, final  RpcRequestCallback callback);
}
