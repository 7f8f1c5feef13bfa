/*
 * Handles the card API call that ends a stream. The synchronous handle path only returns true.
 * handleAsync takes the agent most recently put in GlobalAgentPool and sets its chat controller's
 * state to FINISH with no extra data. If no agent is pooled, it reports the missing agent through
 * noAgent with the callback.
 */
package com.mpaas.ai.action.processor;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.agent.Agent;
import com.mpaas.ai.agent.GlobalAgentPool;
import com.mpaas.ai.agent.chat.IChatController;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.cube.extension.jsapi.mp.MPCubeApiRegistry;

public class StreamFinishExecutor extends BaseExecutor implements MPCubeApiRegistry.ApiHandler {
    private static final String TAG = "MA_" + StreamFinishExecutor.class.getSimpleName();

    public StreamFinishExecutor(String uniqueId) {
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
            // Only the controller state changes here, and the callback is left unused on this
            // branch.
            agent.getChatController().setChatState(IChatController.ChatState.FINISH, null);
        } else {
            noAgent("", callback);
        }
    }
}
