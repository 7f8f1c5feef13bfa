package com.alipay.mobile.nebulauc.util;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Config switches of the UC web core integration.
 */
public class H5ConfigUtil {
    /** The config value under key, or null when it is unset or the config service is absent. */
    public static String getConfig(String key) {
        ConfigService configService = (ConfigService) H5Utils.findServiceByInterface(ConfigService.class.getName());
        return configService == null ? null : configService.getConfig(key);
    }
}
