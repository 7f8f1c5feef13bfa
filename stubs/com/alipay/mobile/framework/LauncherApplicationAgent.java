// Stand-in for the mPaaS framework (quinox launcher): the process-wide agent that holds the
// Application and the MicroApplicationContext.
package com.alipay.mobile.framework;

import android.app.Application;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private Application application;
    private final MicroApplicationContext microContext = new MicroApplicationContext();
    private final BundleContext bundleContext = new BundleContext();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public void setApplicationContext(Application application) {
        this.application = application;
    }

    public Application getApplicationContext() {
        if (application != null) {
            return application;
        }
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microContext;
    }

    public BundleContext getBundleContext() {
        return bundleContext;
    }
}
