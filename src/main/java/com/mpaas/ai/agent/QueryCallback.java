/*
 * Receives three answer events for a query: its start with the agent, each streamed UICommand, and
 * its close.
 */
package com.mpaas.ai.agent;

import com.mpaas.ai.agent.chat.UICommand;

public interface QueryCallback {
    void onAnswerStart(Agent agent);

    void streaming(UICommand command);

    void onAnswerClosed();
}
