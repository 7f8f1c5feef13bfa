package com.alipay.mobile.common.transport.utils.vendors;

/**
 * Told by a vendor capability when the network is about to lag: type 3 is an entered lag fence,
 * value its expected duration.
 */
public interface VendorNetListener {
    void onPreLoadChange(int type, int value);
}
