/*
 * JS API handler that sends a user query to the top agent. The asynchronous path reads agentId,
 * query and extInfo from the params, builds a Query with Query.obtain plus the ext object, passes
 * it to agent.query and replies success; an empty query or no agent yields a failure reply
 * instead. The synchronous path only returns true.
 */
package com.mpaas.ai.action.processor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.agent.Agent;
import com.mpaas.ai.agent.GlobalAgentPool;
import com.mpaas.ai.agent.Query;
import com.mpaas.ai.kernel.common.JSONUtils;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.ai.kernel.exception.MAException;
import com.mpaas.cube.extension.jsapi.mp.MPCubeApiRegistry;

/**
 * 用于发送query
 */
public class SendUserMessageExecutor extends BaseExecutor implements MPCubeApiRegistry.ApiHandler {

    private static final String TAG = "MA_" +  SendUserMessageExecutor.class.getName();

    public SendUserMessageExecutor(String name) {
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
        // Defaults to "empty" and is used only in reply messages; the agent actually queried is
        // always the pool's top one, whatever id was passed.
        String agentId = JSONUtils.getString(objects, "agentId", "empty");
        Agent agent = GlobalAgentPool.findTop();
        if (agent != null) {
            String query = JSONUtils.getString(objects, "query", "");
            // fastjson returns null for a missing key, so ext may be null and is handed to
            // setExtParam as is.
            JSONObject ext = objects.getJSONObject("extInfo");
            if (!TextUtils.isEmpty(query)) {
                agent.query(Query.obtain(query).setExtParam(ext));
                // Sent once agent.query returns, so it confirms the hand-off, not any answer to
                // the query.
                sendSuccess(callback);
            } else {
                sendFail("query string is empty:" + agentId, MAException.PARAMS_EXCEPTION, callback);
            }
        } else {
            noAgent(agentId, callback);
        }
    }

}
