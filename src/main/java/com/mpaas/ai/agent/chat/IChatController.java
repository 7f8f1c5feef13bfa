/*
 * Defines what a chat view is told: state changes, query conflicts, scroll requests, and the
 * start, streamed commands and close of an answer.
 */
package com.mpaas.ai.agent.chat;

import com.alibaba.fastjson.JSONObject;
import com.mpaas.ai.agent.Agent;
import com.mpaas.ai.agent.Query;

public interface IChatController {
    /**
     * Conversation states. The stream-finish executor and LuiChatHolder.onFinish set FINISH.
     */
    public enum ChatState {
        THINKING, WRITING, PROCESSING, ERROR, ABORTED, IDLE,FINISH
    }

    void setChatState(ChatState chatState, JSONObject obj);

    public ChatState getChatState();

    void onQueryConflicting(Query query);

    void scrollVerticallyBy(int dy);

    void scrollToPositionByQueryId(String queryId, JSONObject obj);

    public void scrollToLastPosition(boolean force) ;

    void onAnswerStart(Agent agent);

    void streaming(UICommand command);

    void onAnswerClosed();
}
