// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): what a render loads.
package com.alibaba.ariver.engine.api.bridge.model;

public class LoadParams {
    public String url;
}
