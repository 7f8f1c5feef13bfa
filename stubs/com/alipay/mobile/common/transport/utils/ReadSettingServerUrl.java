// Stand-in for the mPaaS transport SDK (not served): the gateway address, from the "mobilegw.url"
// setting (mpaas_settings.properties).
package com.alipay.mobile.common.transport.utils;

import android.content.Context;

import com.alipay.mobile.framework.MpaasSettings;

public class ReadSettingServerUrl {
    private static final ReadSettingServerUrl INSTANCE = new ReadSettingServerUrl();

    public static ReadSettingServerUrl getInstance() {
        return INSTANCE;
    }

    public String getGWFURL(Context context) {
        return MpaasSettings.get("mobilegw.url");
    }
}
