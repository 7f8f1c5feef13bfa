// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a bridge answer.
package com.alibaba.ariver.engine.api.bridge.extension;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse();
}
