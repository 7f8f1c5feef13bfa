// Stand-in for the mPaaS transport's network start-up listener (not to be had): told when the native
// network library (bifrost) has loaded.
package com.alipay.mobile.common.transport.utils;

public abstract class ExtendedAPNetworkStartupListener {
    public void afterBifrostLoadSuccess() {
    }
}
