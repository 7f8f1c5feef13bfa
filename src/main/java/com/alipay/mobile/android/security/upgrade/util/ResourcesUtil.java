package com.alipay.mobile.android.security.upgrade.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Reads the upgrade module's strings from the app's resources. */
public class ResourcesUtil {
    public static String getString(int resId) {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getResources().getString(resId);
    }
}
