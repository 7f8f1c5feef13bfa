// Stand-in for the mPaaS streaming RPC SDK (not served): the sending side of an open stream.
// next sends one message; complete ends the sending side, after which the gateway finishes
// the stream.
package com.alipay.mobile.stream.api.mpaas;

public interface MPStreamClient<T> {
    void next(T message);

    void complete();
}
