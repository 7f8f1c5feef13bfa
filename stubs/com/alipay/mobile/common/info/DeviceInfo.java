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

    public static DeviceInfo createInstance(android.content.Context context) {
        return INSTANCE;
    }

    /** The device id: Settings.Secure.ANDROID_ID. */
    public String getmDid() {
        android.content.Context c = com.alipay.mobile.framework.LauncherApplicationAgent.getInstance().getApplicationContext();
        String id = android.provider.Settings.Secure.getString(c.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getClientId() { return getmDid(); }

    public String getmMobileBrand() { return Build.BRAND; }

    /** No location is read here. */
    public String getLongitude() { return ""; }

    public String getLatitude() { return ""; }
}
