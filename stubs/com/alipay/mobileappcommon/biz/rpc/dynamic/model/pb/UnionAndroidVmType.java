// Stand-in for the mPaaS dynamic-release RPC model (not served): the Android VM a request comes from.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

public enum UnionAndroidVmType {
    DALVIK, ART
}
