// Stand-in for the mPaaS transport SDK (not served): the headers of an HTTP response.
package com.alipay.mobile.common.transport.http;

import java.util.HashMap;
import java.util.Map;

public class HttpUrlHeader {
    private final Map<String, String> headers = new HashMap<>();

    public String getHead(String name) {
        return headers.get(name);
    }
}
