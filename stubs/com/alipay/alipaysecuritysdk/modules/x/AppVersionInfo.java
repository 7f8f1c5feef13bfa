// Stand-in for the APDID security SDK's app version reader (modules.x.AppVersionInfo): the
// versionName the package manager reports, "" when it can't be read.
package com.alipay.alipaysecuritysdk.modules.x;

import android.content.Context;

public final class AppVersionInfo {
    private AppVersionInfo() {
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
