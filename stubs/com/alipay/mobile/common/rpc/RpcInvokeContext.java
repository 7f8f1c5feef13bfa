// Stand-in for the mPaaS RPC invoke context of one proxy: timeout and the headers sent with each call;
// the other call options are kept as given (the gateway stand-in needs none of them).
package com.alipay.mobile.common.rpc;

import java.util.HashMap;
import java.util.Map;

public class RpcInvokeContext {
    private long timeout = 30000L;
    private Map<String, String> requestHeaders = new HashMap<>();

    public long getTimeout() { return timeout; }

    public void setTimeout(long timeout) { this.timeout = timeout; }

    public Map<String, String> getRequestHeaders() { return requestHeaders; }

    public void setRequestHeaders(Map<String, String> requestHeaders) { this.requestHeaders = requestHeaders; }

    private final Map<String, Object> options = new HashMap<>();

    public Object getOption(String name) { return options.get(name); }

    /**
     * The URL is only recorded in this stub, and RpcInvoker still posts every call to the Config's
     * URL; in mPaaS, a gateway URL set here is used for this proxy's calls.
     */
    public void setGwUrl(String value) { options.put("GwUrl", value); }

    public void setAppId(String value) { options.put("AppId", value); }

    public void setExtParams(Map<String, Object> value) { options.put("ExtParams", value); }

    public void setCompress(boolean value) { options.put("Compress", value); }

    public void setAppKey(String value) { options.put("AppKey", value); }

    public void setResetCookie(boolean value) { options.put("ResetCookie", value); }

    public void setBgRpc(boolean value) { options.put("BgRpc", value); }

    public void setAllowRetry(boolean value) { options.put("AllowRetry", value); }

    public void setUrgent(boolean value) { options.put("Urgent", value); }

    public void setRpcV2(boolean value) { options.put("RpcV2", value); }

    public void setAllowBgLogin(boolean value) { options.put("AllowBgLogin", value); }

    public void setAllowNonNet(boolean value) { options.put("AllowNonNet", value); }

    public void setSwitchUserLoginRpc(boolean value) { options.put("SwitchUserLoginRpc", value); }

    public void setGetMethod(boolean value) { options.put("GetMethod", value); }

    public void setDisableEncrypt(boolean value) { options.put("DisableEncrypt", value); }

    public void setNeedSignature(boolean value) { options.put("NeedSignature", value); }
}
