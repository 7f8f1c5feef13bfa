// Stand-in for the mPaaS ConfigService (not served): switches read by key, with change listeners.
package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;

public abstract class ConfigService extends ExternalService {
    public abstract String getConfig(String key);

    public abstract boolean addConfigChangeListener(ConfigChangeListener listener);

    public interface ConfigChangeListener {
        List getKeys();

        void onConfigChange(String key, String value);
    }
}
