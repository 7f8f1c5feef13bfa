package com.mpaas.security.android.api.util;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The security API's environment: the application context, taken from the mPaaS launcher agent
 * (null before the framework has an application).
 */
public class EnvUtil {

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
