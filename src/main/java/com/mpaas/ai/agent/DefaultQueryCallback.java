/*
 * A QueryCallback whose three methods do nothing, for callers that must pass a callback but ignore
 * answer events.
 */
package com.mpaas.ai.agent;

import com.mpaas.ai.agent.chat.UICommand;

public class DefaultQueryCallback implements QueryCallback {
    @Override
    public void onAnswerStart(Agent agent) {

    }

    @Override
    public void streaming(UICommand command) {

    }

    @Override
    public void onAnswerClosed() {

    }
}
