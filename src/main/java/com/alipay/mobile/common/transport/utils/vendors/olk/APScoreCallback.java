package com.alipay.mobile.common.transport.utils.vendors.olk;

import com.alipay.mobile.common.transport.utils.vendors.VendorNetListener;

/**
 * Holds the one listener that the OPPO kit's score callbacks go to; a new one replaces the old.
 */
public class APScoreCallback {
    private static final APScoreCallback INSTANCE = new APScoreCallback();
    private volatile VendorNetListener listener;

    public static APScoreCallback getInstance() {
        return INSTANCE;
    }

    public void registerListener(VendorNetListener listener) {
        this.listener = listener;
    }
}
