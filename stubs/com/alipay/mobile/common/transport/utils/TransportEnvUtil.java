// Stand-in for the mPaaS transport's environment holder (TransportEnvUtil): the application context
// of the mPaaS framework stand-in.
package com.alipay.mobile.common.transport.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class TransportEnvUtil {
    private TransportEnvUtil() {
    }

    public static Context getContext() { return LauncherApplicationAgent.getInstance().getApplicationContext(); }
}
