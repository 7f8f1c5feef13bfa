/*
 * Contract of two void callbacks: processNext takes no input, and updateTextViewStreamStatus
 * receives a streaming flag.
 */
package com.mpaas.ai.expression.md;

public interface IChatAdapter {
    void processNext();

    void updateTextViewStreamStatus(boolean streamStatus);
}
