// Stand-in for the quinox framework's upgrade helper (not served): the product version the installed
// bundles belong to (the app's version name).
package com.alipay.mobile.quinox.startup;

import android.content.Context;

public class UpgradeHelper {
    private final Context context;

    private UpgradeHelper(Context context) {
        this.context = context;
    }

    public static UpgradeHelper getInstance(Context context) {
        return new UpgradeHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public String getProductVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "0";
        }
    }
}
