// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a render callback.
package com.alibaba.ariver.engine.api.bridge.model;

public interface ScrollChangedCallback {
    void onDone();
}
