// Stand-in for the mPaaS transport SDK: the response headers of an HTTP call.
package com.alipay.mobile.common.transport.http;

import java.util.Map;
import java.util.TreeMap;

public class HttpUrlHeader {
    private final Map<String, String> heads = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public String getHead(String name) { return heads.get(name); }

    public void setHead(String name, String value) { heads.put(name, value); }
}
