// Stand-in for the mPaaS helper that reads the gateway address: the one transport.utils keeps.
package com.alipay.mobile.common.helper;

public class ReadSettingServerUrl extends com.alipay.mobile.common.transport.utils.ReadSettingServerUrl {
    private static final ReadSettingServerUrl INSTANCE = new ReadSettingServerUrl();

    public static ReadSettingServerUrl getInstance() {
        return INSTANCE;
    }
}
