// Stand-in for the mPaaS RPC SDK: the headers of one RPC answer, handed to the factory's header listeners.
package com.alipay.mobile.common.rpc;

import com.alipay.mobile.common.transport.http.HttpUrlHeader;

public class RpcHeader {
    public final HttpUrlHeader httpUrlHeader;

    public RpcHeader(HttpUrlHeader httpUrlHeader) {
        this.httpUrlHeader = httpUrlHeader;
    }
}
