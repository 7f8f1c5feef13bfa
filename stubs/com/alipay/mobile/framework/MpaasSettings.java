// Part of the mPaaS framework stand-in: the settings file the app ships (assets/mpaas_settings.properties),
// read once. A Java system property "mpaas.<key>" overrides a value (runs and tests point the
// gateway at this machine that way).
package com.alipay.mobile.framework;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public final class MpaasSettings {
    public static final String FILE = "mpaas_settings.properties";
    private static volatile Properties values;

    private MpaasSettings() { }

    /** (Re)reads the settings file from the app's assets. */
    public static synchronized void load(Context context) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open(FILE)) {
            p.load(new java.io.InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            android.util.Log.w("MpaasSettings", "no " + FILE + ": " + e);
        }
        values = p;
    }

    public static String get(String key) {
        String override = System.getProperty("mpaas." + key);
        if (override != null) return override;
        if (values == null) {
            Context ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (ctx == null) return null;
            load(ctx);
        }
        return values.getProperty(key);
    }
}
