// Stand-in for the mPaaS dynamic-release RPC model (not served): one resource id and version asked for.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

public class UnionResourceIdv {
    public String resId;
    public String resVersion;
    public String targetVersion;
    public Integer experienceRequired;

    @Override
    public String toString() {
        return "UnionResourceIdv{resId='" + resId + "', resVersion='" + resVersion + "'}";
    }
}
