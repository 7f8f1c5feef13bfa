// Stand-in for the mPaaS dynamic-release RPC model (not served): a resource item as stored by the client.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model;

public class BaseResourceItem extends AbsResourceItem {
}
