// Stand-in for the mPaaS dynamic-release RPC model (not served): what the server released for one
// kind of resource: its version, whether it is a rollback, and the items.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import java.util.List;

public class DynamicResourceInfo {
    public boolean success;
    public DynamicResourceBizType bizType;
    public String version;
    public boolean rollback;
    public boolean quickRollback;
    public List<DynamicResourceItem> item;

    @Override
    public String toString() {
        return "DynamicResourceInfo{success=" + success + ", bizType=" + bizType + ", version='" + version + "', rollback=" + rollback + ", item=" + item + "}";
    }
}
