// Stand-in for the mPaaS transport SDK: an HTTP answer (status, headers, body).
package com.alipay.mobile.common.transport.http;

import com.alipay.mobile.common.transport.Response;

public class HttpUrlResponse extends Response {
    private final HttpUrlHeader header;
    private final byte[] resData;

    public HttpUrlResponse(HttpUrlHeader header, int code, byte[] resData) {
        super(code);
        this.header = header;
        this.resData = resData;
    }

    public HttpUrlHeader getHeader() { return header; }

    public byte[] getResData() { return resData; }
}
