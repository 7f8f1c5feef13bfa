// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): a plug-in whose @ActionFilter methods answer bridge calls.
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.security.Permission;

public interface BridgeExtension {
    void onInitialized();

    void onFinalized();

    Permission permit();
}
