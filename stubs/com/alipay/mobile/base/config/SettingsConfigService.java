// Stand-in for the mPaaS config service implementation: values are the "config.<key>" entries of
// the app's settings file (MpaasSettings, assets/mpaas_settings.properties).
package com.alipay.mobile.base.config;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasSettings;
import com.alipay.mobile.framework.service.ext.ExternalService;

public class SettingsConfigService extends ExternalService implements ConfigService {
    @Override
    public String getConfig(String key) {
        return MpaasSettings.get("config." + key);
    }

    @Override
    public boolean addConfigChangeListener(ConfigChangeListener listener) {
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }
}
