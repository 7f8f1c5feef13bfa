// Stand-in for the mPaaS config service: values come from the settings file assets/mpaas_config.properties
// shipped with the app; setConfig overrides a value in memory.
package com.alipay.mobile.base.config;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.io.InputStream;
import java.util.Properties;

public class ConfigService extends ExternalService {
    private Properties values;

    public synchronized String getConfig(String key) {
        if (values == null) {
            values = new Properties();
            try (InputStream in = LauncherApplicationAgent.getInstance().getApplicationContext().getAssets().open("mpaas_config.properties")) {
                values.load(in);
            } catch (Exception ignored) {
            }
        }
        return values.getProperty(key);
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    public synchronized void setConfig(String key, String value) {
        getConfig(key);
        values.setProperty(key, value);
    }
}
