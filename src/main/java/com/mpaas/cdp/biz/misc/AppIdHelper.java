package com.mpaas.cdp.biz.misc;

import android.app.Activity;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;

/** The app id of the page's micro application; the activity's class name when none runs. */
public class AppIdHelper {
    public static String getAppId(Activity activity) {
        MicroApplication app = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopApplication();
        if (app != null) {
            return app.getAppId();
        }
        return activity == null ? "" : activity.getClass().getName();
    }
}
