// Stand-in for the mPaaS dynamic-release RPC model (not served): the kinds of released resources on
// the wire (the names match DynamicResourceBizType, plus the mini-app packages of NEBULA).
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

public enum UnionResourceBizType {
    UNKNOWN, BUNDLE, BIRDNEST, LANVALIO, CMD, RESOURCE, NEBULA
}
