// Stand-in for the mPaaS network SDK's device info (netsdkextdependapi.deviceinfo.DeviceInfoUtil):
// the device id is the one the mPaaS DeviceInfo stand-in gives.
package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

import com.alipay.mobile.common.info.DeviceInfo;

public final class DeviceInfoUtil {
    private DeviceInfoUtil() {
    }

    public static String getDeviceId() { return DeviceInfo.getInstance().getmDid(); }
}
