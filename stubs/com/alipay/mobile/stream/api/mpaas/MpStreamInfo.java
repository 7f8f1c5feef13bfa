// Stand-in for the mPaaS streaming RPC SDK (not served): the status a stream fails with.
package com.alipay.mobile.stream.api.mpaas;

public class MpStreamInfo {
    public int code;
    public String msg;

    public MpStreamInfo() {
    }

    public MpStreamInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
