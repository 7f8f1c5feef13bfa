/*
 * Contract for a vendor network kit: the int answers carry vendor results or VendorNetConstants
 * codes, and OlkNetHelper implements it by reporting itself disabled on every call.
 */
package com.alipay.mobile.common.transport.utils.vendors.base;

/**
 * A device vendor's network acceleration kit, as VendorNetManager uses it.
 */
public interface VendorBaseNetCapability {
    boolean isNetCapabilityEnable();

    boolean isAuthSuccess();

    int getNetworkScore();

    int setSocketPriority(String destIP, int destPort, int socketUid);

    int clearSocketPriority(String destIP, int destPort, int socketUid);

    int setRealTimeEvent(int event);

    int getNetQosLevel();

    int setApState(boolean isSlow);

    int getAppDenyFlag();
}
