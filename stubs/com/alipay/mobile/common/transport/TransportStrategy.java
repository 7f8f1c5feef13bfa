// Stand-in for the mPaaS transport's TransportStrategy: switches of the network layer. No VIP
// users and no merged sync init here; the Honor link-turbo switch is the gray-scale config
// TransportConfigureItem.HONOR_PERF_SWITCH on the device id; sync is forced onto SPDY by the config
// TransportConfigureItem.SYNC_FORCE_SPDY.
package com.alipay.mobile.common.transport;

import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.MiscUtils;

public final class TransportStrategy {
    private TransportStrategy() {
    }

    public static boolean isVip() {
        return false;
    }

    public static boolean isEnableInitMergeSyncSwitch() {
        return false;
    }

    public static boolean isOpenForceSpdyForSync() {
        return "T".equals(TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.SYNC_FORCE_SPDY));
    }

    public static boolean enableHonorPerf() {
        String value = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.HONOR_PERF_SWITCH);
        return MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), value);
    }
}
