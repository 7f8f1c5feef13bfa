// Stand-in for the mPaaS device-info SDK (not served): reads the platform's build fields.
package com.alipay.mobile.common.info;

import android.os.Build;

public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getmMobileModel() {
        return Build.MODEL;
    }
}
