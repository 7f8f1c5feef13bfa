/*
 * JS API handler that scrolls the top agent's chat to its last position. The synchronous path
 * returns true. The asynchronous path looks up the top agent in GlobalAgentPool and calls
 * scrollToLastPosition(true) on its chat controller, replying only when no agent exists.
 */
package com.mpaas.ai.action.processor;

import com.alibaba.fastjson.JSONObject;
import com.dalvebex.cube.antcrystal.api.CubeCard;
import com.dalvebex.cube.antcrystal.api.NotifyCallback;
import com.mpaas.ai.agent.Agent;
import com.mpaas.ai.agent.GlobalAgentPool;
import com.mpaas.ai.kernel.common.MALogger;
import com.mpaas.cube.extension.jsapi.mp.MPCubeApiRegistry;

/**
 * 滚动到聊天内容最底部
 */
public class ScrollToBottomExecutor extends BaseExecutor implements MPCubeApiRegistry.ApiHandler {

    private static final String TAG = "MA_" +  StopContentGenExecutor.class.getSimpleName();

    public ScrollToBottomExecutor(String name) {
        super(name);
    }

    @Override
    public Object handle(JSONObject objects, String cardUid, CubeCard card) {
        return true;
    }

    @Override
    public void handleAsync(JSONObject objects, NotifyCallback callback, String cardUid, CubeCard card) {
        MALogger.i(TAG, "handleAsync:" + objects);
        Agent agent = GlobalAgentPool.findTop();
        if (agent != null) {
            // The callback is not invoked on this branch, so a successful scroll sends no reply.
            agent.getChatController().scrollToLastPosition(true);
        } else {
            // Passes an empty id, since none is read from the params.
            noAgent("", callback);
        }
    }
}
