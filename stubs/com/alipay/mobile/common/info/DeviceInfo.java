// Stand-in for the mPaaS common SDK: device facts read from android.os.Build and Settings.
package com.alipay.mobile.common.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class DeviceInfo {
    private static DeviceInfo instance;

    private DeviceInfo() {
    }

    private static Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static synchronized DeviceInfo createInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public static DeviceInfo getInstance() {
        return createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
    }

    public int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    public String getmDid() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getClientId() {
        return getmDid();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getmMobileBrand() {
        return Build.BRAND;
    }

    public String getmMobileModel() {
        return Build.MODEL;
    }

    public String getLongitude() {
        return "";
    }

    public String getLatitude() {
        return "";
    }

    /** The active network's type name, "NONE" when offline. */
    public String getAccessPoint() {
        return com.alipay.mobile.common.logging.util.NetUtil.getNetworkType(context());
    }
}
