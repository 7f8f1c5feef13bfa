// Stand-in for the mPaaS dynamic-release RPC model (not served): the kinds of released resources.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public enum DynamicResourceBizType {
    UNKNOWN(0), BUNDLE(1), BIRDNEST(2), LANVALIO(3), CMD(4), RESOURCE(5);

    private final int value;

    DynamicResourceBizType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
