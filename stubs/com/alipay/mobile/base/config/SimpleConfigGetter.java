// Stand-in for the mPaaS SimpleConfigGetter (not served): reads a switch through the registered ConfigService.
package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class SimpleConfigGetter {
    public static final SimpleConfigGetter INSTANCE = new SimpleConfigGetter();

    public String getConfig(String key) {
        ConfigService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        return service == null ? null : service.getConfig(key);
    }
}
