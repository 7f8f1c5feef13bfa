// Stand-in for the mPaaS config service: values are the "config.<key>" entries of the settings
// file the app ships (assets/mpaas_settings.properties); loadConfigImmediately re-reads the file.
package com.mpaas.configservice.adapter.api;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasSettings;

public class MPConfigService {
    public static String getConfig(String key) { return MpaasSettings.get("config." + key); }

    public static void loadConfigImmediately(long delayMillis) {
        MpaasSettings.load(LauncherApplicationAgent.getInstance().getApplicationContext());
    }
}
