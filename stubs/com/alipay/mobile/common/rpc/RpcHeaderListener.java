// Stand-in for the mPaaS RPC SDK: told the headers of each RPC answer of its factory.
package com.alipay.mobile.common.rpc;

public interface RpcHeaderListener {
    void onRpcHeaderUpdateEvent(RpcHeader header);
}
