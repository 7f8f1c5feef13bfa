// Stand-in for the mPaaS common SDK: the app's version and channel, read from the package.
package com.alipay.mobile.common.info;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class AppInfo {
    private static AppInfo instance;

    private AppInfo() {
    }

    private static Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static synchronized AppInfo createInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public static AppInfo getInstance() {
        return createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
    }

    public String getmProductVersion() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String getProductVersion() {
        return getmProductVersion();
    }

    public String getmChannels() {
        return "default";
    }
}
