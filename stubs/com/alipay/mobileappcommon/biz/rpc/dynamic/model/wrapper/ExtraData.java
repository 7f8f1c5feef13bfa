// Stand-in for the mPaaS dynamic-release RPC model (not served): one key/value of a released item
// (for example "net": the networks it may be fetched on).
package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

public class ExtraData {
    public String key;
    public String value;

    public ExtraData() {
    }

    public ExtraData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
