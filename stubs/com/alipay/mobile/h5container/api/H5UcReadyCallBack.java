// Stand-in for the H5 container (Nebula, host program, not served): told whether the web core is ready.
package com.alipay.mobile.h5container.api;

public interface H5UcReadyCallBack {
    void usIsReady(boolean isReady);
}
