// Stand-in for the mPaaS transport SDK (not served): an HTTP request with extra headers.
package com.alipay.mobile.common.transport.http;

import com.alipay.mobile.common.transport.Request;

public class HttpUrlRequest extends Request {
    public HttpUrlRequest(String url) {
        super(url);
    }
}
