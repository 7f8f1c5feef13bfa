// Stand-in for the mPaaS framework (not served): the RPC service; the AI SDK only looks it up.
package com.alipay.mobile.framework.service.common;

public abstract class RpcService {
}
