package com.alipay.mobile.common.transport.utils.vendors.base;

/**
 * Answers of the vendor network capabilities.
 */
public class VendorNetConstants {
    /** No vendor capability in this client or on this device. */
    public static final int VENDOR_CAPABILITY_NOT_ENABLE = -1;
    /** The capability lacks this feature. */
    public static final int VENDOR_CAPABILITY_UNKNOWN = -2;
    /** The vendor kit has not accepted the app. */
    public static final int OLK_AUTH_FAIL = -3;
    public static final int NET_QOS_FAIL = 0;
    public static final int NET_QOS_GOOD = 1;
    public static final int NET_QOS_BAD = 2;
}
