// Stand-in for the mPaaS RPC SDK (not served): what an RpcFactory is set up with.
package com.alipay.mobile.common.rpc;

import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;

public interface Config {
    String getAppKey();

    Transport getTransport();

    void giveResponseHeader(String name, HttpUrlHeader header);

    String getUrl();

    boolean isCompress();

    void addExtHeaders(HttpUrlRequest request);
}
