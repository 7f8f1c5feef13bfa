// Stand-in for the mPaaS dynamic-release RPC model (not served): a release answer as the client
// handles it.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.List;

public class DynamicResourceResult {
    public boolean success;
    public String message;
    public List<DynamicResourceInfo> info;

    @Override
    public String toString() {
        return "DynamicResourceResult{success=" + success + ", message='" + message + "', info=" + info + "}";
    }
}
