// Stand-in for the mPaaS transport SDK: an HTTP POST request (body and headers).
package com.alipay.mobile.common.transport.http;

import com.alipay.mobile.common.transport.Request;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;

public class HttpUrlRequest extends Request {
    private final byte[] reqData;
    private final ArrayList<Header> headers = new ArrayList<>();

    public HttpUrlRequest(String url, byte[] reqData) {
        super(url);
        this.reqData = reqData;
    }

    public byte[] getReqData() { return reqData; }

    public ArrayList<Header> getHeaders() { return headers; }

    public void addHeader(String name, String value) { headers.add(new BasicHeader(name, value)); }
}
