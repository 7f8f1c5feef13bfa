// Stand-in for the mPaaS dynamic-release RPC model (not served): what the client holds of one kind
// of resource (its current version) and, for bundles, the bundles it asks for (bizScene).
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import java.util.List;

public class UnionResourceParam {
    public UnionResourceBizType bizType;
    public String updateVersion;
    public String issueDesc;
    public List<String> bizScene;
    public List<UnionResourceIdv> resourceIdv;

    @Override
    public String toString() {
        return "UnionResourceParam{bizType=" + bizType + ", updateVersion='" + updateVersion + "', bizScene=" + bizScene + ", resourceIdv=" + resourceIdv + "}";
    }
}
