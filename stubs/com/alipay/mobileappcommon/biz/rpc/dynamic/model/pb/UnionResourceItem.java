// Stand-in for the mPaaS dynamic-release RPC model (not served): one released resource on the wire.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.AbsResourceItem;

public class UnionResourceItem extends AbsResourceItem {
}
