// Stand-in for the mPaaS dynamic-release RPC model (not served): the client platform of a request.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

public enum UnionPlatformType {
    android, ios
}
