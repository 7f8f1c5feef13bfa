/*
 * Streaming observer: one open, any number of results, then closed or an error.
 */
package com.mpaas.ai.connection;

import com.mpaas.ai.kernel.exception.MAException;

public interface StreamResponseObserver<REQ, RESP> {
    void onOpen(REQ request);

    void onNext(RESP result);

    void onClosed();

    void onError(MAException exception);
}
