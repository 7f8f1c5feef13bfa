// Stand-in for the mPaaS RPC SDK: what an RpcFactory's calls need (gateway URL, transport, headers).
package com.alipay.mobile.common.rpc;

import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;

public interface Config {
    String getUrl();

    String getAppKey();

    boolean isCompress();

    Transport getTransport();

    void giveResponseHeader(String url, HttpUrlHeader header);

    void addExtHeaders(HttpUrlRequest request);
}
