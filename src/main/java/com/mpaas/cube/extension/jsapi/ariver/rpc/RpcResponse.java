/*
 * Holds one RPC result: the response headers, the response object and an optional time-cost
 * string. All three are set only through the constructors, since there are no setters, and the
 * given map reference is stored as is.
 */
package com.mpaas.cube.extension.jsapi.ariver.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class RpcResponse {

    private Map<String, String> headers;

    private Object response;

    private String timeCost;


    /**
     * This constructor leaves timeCost null, so getTimeCost returns null for responses built this
     * way.
     */
    public RpcResponse(Map<String, String> headers, Object response) {
        this.headers = headers;
        this.response = response;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Object getResponse() {
        return response;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public RpcResponse(Map<String, String> headers, Object response, String timeCost) {
        this.headers = headers;
        this.response = response;
        this.timeCost = timeCost;
    }

}
