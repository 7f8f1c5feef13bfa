package com.alipay.mobile.common.transport.utils.vendors.olk;

import com.alipay.mobile.common.transport.utils.vendors.base.VendorBaseNetCapability;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorNetConstants;

/**
 * The OPPO network kit (OLK) capability. The kit is not part of this build and no code here names
 * its API, so the capability is never enabled and every call answers VENDOR_CAPABILITY_NOT_ENABLE.
 */
public class OlkNetHelper implements VendorBaseNetCapability {
    private static final OlkNetHelper INSTANCE = new OlkNetHelper();

    public static OlkNetHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isNetCapabilityEnable() {
        return false;
    }

    @Override
    public boolean isAuthSuccess() {
        return false;
    }

    @Override
    public int getNetworkScore() {
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    @Override
    public int setSocketPriority(String destIP, int destPort, int socketUid) {
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    @Override
    public int clearSocketPriority(String destIP, int destPort, int socketUid) {
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    @Override
    public int setRealTimeEvent(int event) {
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    @Override
    public int getNetQosLevel() {
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    @Override
    public int setApState(boolean isSlow) {
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    @Override
    public int getAppDenyFlag() {
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }
}
