// Stand-in for the H5 container's UC provider (host program, not served): where the web core's native library is.
package com.alipay.mobile.nebula.provider;

public interface H5UCProvider {
    String getWebViewCoreSoPath();
}
