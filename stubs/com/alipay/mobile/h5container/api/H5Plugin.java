// Stand-in for the H5 container (Nebula, host program, not served): a plugin that is given the
// events of its actions to intercept or handle.
package com.alipay.mobile.h5container.api;

public interface H5Plugin {
    void onInitialize(H5CoreNode coreNode);

    void onPrepare(H5EventFilter filter);

    void onRelease();

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    boolean handleEvent(H5Event event, H5BridgeContext context);
}
