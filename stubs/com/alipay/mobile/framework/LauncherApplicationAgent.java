// Stand-in for the mPaaS framework's LauncherApplicationAgent (not served): one process-wide agent
// that hands out the application context, the service registry and the bundles' resources.
package com.alipay.mobile.framework;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.Resources;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private final MicroApplicationContext microApplicationContext = new MicroApplicationContext();
    private final BundleContext bundleContext = new BundleContext();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public Context getBaseContext() {
        return getApplicationContext();
    }

    public BundleContext getBundleContext() {
        return bundleContext;
    }

    /** The bundles are all linked into the one app package here, so each bundle has the app's resources. */
    public static class BundleContext {
        public Resources getResourcesByBundle(String bundleName) {
            Context context = INSTANCE.getApplicationContext();
            return context == null ? null : context.getResources();
        }
    }
}
