// Stand-in for the mPaaS dynamic-release RPC model (not served): a resource item of a result.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.AbsResourceItem;

public class DynamicResourceItem extends AbsResourceItem {
    @Override
    public String toString() {
        return "DynamicResourceItem{" + super.toString() + "}";
    }
}
