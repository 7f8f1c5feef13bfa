package com.alipay.mobile.mascanengine;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Framework access of the scan engine.
 */
public class AlipayTools {
    /** The config switch under key, or null when it is unset or the config service is absent. */
    public static String getConfig(String key) {
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }
}
