// Stand-in for the mPaaS simple RPC facade (not served): an RPC named by its operation type with a
// JSON body; RpcService's proxy posts it to the gateway and returns the reply text.
package com.alipay.mobile.framework.service.ext;

import java.util.Map;

public interface SimpleRpcService {
    String executeRPC(String operationType, String requestData, Map<String, String> extHeaders);
}
