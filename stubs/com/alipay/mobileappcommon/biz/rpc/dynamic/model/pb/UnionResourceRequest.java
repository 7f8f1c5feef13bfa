// Stand-in for the mPaaS dynamic-release RPC model (not served): the client's release request.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import java.util.List;

public class UnionResourceRequest {
    public UnionPlatformType platform;
    public String productId;
    public String productVersion;
    public String releaseVersion;
    public String utdid;
    public String clientId;
    public String phoneBrand;
    public String phoneModel;
    public UnionAndroidVmType vmType;
    public String channel;
    public String apiLevel;
    public String netType;
    public String uid;
    public String extraInfo;
    public List<UnionResourceParam> resourceParam;
    public String rpcVersion;
    public String osVersion;
    public String subpackage;

    @Override
    public String toString() {
        return "UnionResourceRequest{productId='" + productId + "', productVersion='" + productVersion + "', netType='" + netType + "', resourceParam=" + resourceParam + "}";
    }
}
