package com.mpaas.ai.agent.chat;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.ai.agent.Agent;
import com.mpaas.ai.agent.Query;

/**
 * Controller that only tracks chat state; every other callback is a no-op. The state starts as
 * IDLE and becomes FINISH when an answer closes.
 */
public class DefaultChatController implements IChatController {

    protected ChatState state = ChatState.IDLE;

    @Override
    public void setChatState(ChatState state, JSONObject obj){
        // obj is ignored; only the state is kept.
        this.state = state;
    }

    @Override
    public ChatState getChatState() {
        return state;
    }

    @Override
    public void onQueryConflicting(Query query) {

    }

    @Override
    public void onAnswerStart(Agent agent) {

    }
    @Override
    public void streaming(UICommand command) {

    }

    @Override
    public void onAnswerClosed() {
        // Nothing is rendered here, so the answer is finished once it is closed.
        this.state = ChatState.FINISH;
    }

    @Override
    public void scrollVerticallyBy(int dy) {

    }

    @Override
    public void scrollToPositionByQueryId(String queryId, JSONObject obj) {

    }

    @Override
    public void scrollToLastPosition(boolean force) {

    }
}
