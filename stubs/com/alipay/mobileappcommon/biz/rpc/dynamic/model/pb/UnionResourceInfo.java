// Stand-in for the mPaaS dynamic-release RPC model (not served): the release of one kind of resource.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import java.util.List;

public class UnionResourceInfo {
    public UnionResourceBizType bizType;
    public String version;
    public boolean rollback;
    public List<UnionResourceItem> item;

    @Override
    public String toString() {
        return "UnionResourceInfo{bizType=" + bizType + ", version='" + version + "', rollback=" + rollback + ", item=" + item + "}";
    }
}
