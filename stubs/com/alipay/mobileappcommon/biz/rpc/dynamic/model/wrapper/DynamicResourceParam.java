// Stand-in for the mPaaS dynamic-release RPC model (not served): what the client holds of one kind of
// resource, as a provider gives it before it goes on the wire.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public class DynamicResourceParam {
    public DynamicResourceBizType bizType;
    public String updateVersion;
    public String issueDesc;
}
