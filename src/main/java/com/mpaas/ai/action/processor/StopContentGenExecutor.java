/*
 * Handles the card API call that stops content generation. The synchronous handle path only
 * returns true. handleAsync takes the agent most recently put in GlobalAgentPool and reports a
 * query conflict to that agent's chat controller. If no agent is pooled, it reports the missing
 * agent through noAgent with the callback.
 */
package com.mpaas.ai.action.processor;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.agent.Agent;
import com.mpaas.ai.agent.GlobalAgentPool;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.cube.extension.jsapi.mp.MPCubeApiRegistry;

public class StopContentGenExecutor extends BaseExecutor implements MPCubeApiRegistry.ApiHandler {
    private static final String TAG = "MA_" + StopContentGenExecutor.class.getSimpleName();

    public StopContentGenExecutor(String uniqueId) {
        super(uniqueId);
    }

    @Override
    public Object handle(JSONObject jsonObject, String cardUid, CubeCard cubeCard) {
        return true;
    }

    @Override
    public void handleAsync(JSONObject paramsObj, NotifyCallback callback, String cardUid, CubeCard cubeCard) {
        MALogger.i(TAG, "handleAsync:" + paramsObj);

        Agent agent = GlobalAgentPool.findTop();
        if (agent != null) {
            // The query argument is null, so no specific query is named in the conflict, and the
            // callback is not invoked on this branch.
            agent.getChatController().onQueryConflicting(null);
        } else {
            noAgent("", callback);
        }
    }
}
