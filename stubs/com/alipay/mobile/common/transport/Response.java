// Stand-in for the mPaaS transport SDK: the answer to a Request (HTTP status code).
package com.alipay.mobile.common.transport;

public class Response {
    private final int code;

    public Response(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
