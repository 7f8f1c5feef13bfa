// Stand-in for the mPaaS streaming RPC SDK (not served): receives what the gateway streams back.
package com.alipay.mobile.stream.api.mpaas;

import java.util.Map;

public interface MpStreamResponseObserver<T> {
    void onInitHeaders(Map<String, String> headers);

    void onNext(T response);

    void onCompleted();

    void onError(MpStreamInfo info);
}
