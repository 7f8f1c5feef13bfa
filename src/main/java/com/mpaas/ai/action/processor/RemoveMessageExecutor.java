/*
 * JS API handler for message removal. The synchronous path returns true. The asynchronous path
 * requires a top agent from GlobalAgentPool and a non-empty queryId: with both it sends success,
 * with an empty queryId a PARAMS_EXCEPTION failure, and with no agent the no-agent reply.
 */
package com.mpaas.ai.action.processor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.agent.Agent;
import com.mpaas.ai.agent.GlobalAgentPool;
import com.mpaas.ai.kernel.common.JSONUtils;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.ai.kernel.exception.MAException;
import com.mpaas.cube.extension.jsapi.mp.MPCubeApiRegistry;

/**
 * 删除消息
 */
public class RemoveMessageExecutor extends BaseExecutor implements MPCubeApiRegistry.ApiHandler {

    private static final String TAG = "MA_" +  RemoveMessageExecutor.class.getSimpleName();

    public RemoveMessageExecutor(String name) {
        super(name);
    }

    @Override
    public Object handle(JSONObject objects, String cardUid, CubeCard card) {
        // 内部action，执行即认为成功
        return true;
    }

    @Override
    public void handleAsync(JSONObject objects, NotifyCallback callback, String cardUid, CubeCard card) {
        MALogger.i(TAG, "handleAsync:" + objects);
        Agent agent = GlobalAgentPool.findTop();
        if (agent != null) {
            // A missing queryId defaults to "", which takes the failure branch, whose message then
            // ends with that empty id.
            String queryId = JSONUtils.getString(objects, "queryId", "");
            if (!TextUtils.isEmpty(queryId)) {
                sendSuccess(callback);
            } else {
                sendFail("query string is empty:" + queryId, MAException.PARAMS_EXCEPTION, callback);
            }
        } else {
            // No agent id is read from the params, so the reply's msg is just the "agent is null:
            // " prefix.
            noAgent("", callback);
        }
    }

}
