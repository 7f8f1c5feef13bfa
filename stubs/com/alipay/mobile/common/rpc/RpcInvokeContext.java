// Stand-in for the mPaaS RPC invoke context of one proxy: timeout and the headers sent with each call.
package com.alipay.mobile.common.rpc;

import java.util.HashMap;
import java.util.Map;

public class RpcInvokeContext {
    private long timeout = 30000L;
    private Map<String, String> requestHeaders = new HashMap<>();
    private boolean needSignature = true;
    private boolean disableEncrypt;

    public long getTimeout() { return timeout; }

    public void setTimeout(long timeout) { this.timeout = timeout; }

    public Map<String, String> getRequestHeaders() { return requestHeaders; }

    public void setRequestHeaders(Map<String, String> requestHeaders) { this.requestHeaders = requestHeaders; }

    public void setNeedSignature(boolean needSignature) { this.needSignature = needSignature; }

    public void setDisableEncrypt(boolean disableEncrypt) { this.disableEncrypt = disableEncrypt; }
}
