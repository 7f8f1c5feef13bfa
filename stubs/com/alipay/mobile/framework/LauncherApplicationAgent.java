// Stand-in for the mPaaS framework's launcher agent: holds the application and its
// MicroApplicationContext, and follows the activities to know the top one. The framework
// application stand-in (quinoxless.QuinoxlessApplication) calls init(application) first thing; before
// that, the running Application (as Android reports it) is taken.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.io.File;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private volatile Application application;
    private volatile MicroApplicationContext microApplicationContext;
    private final BundleContext bundleContext = new BundleContext();

    public static LauncherApplicationAgent getInstance() { return INSTANCE; }

    public synchronized void init(Application app) {
        if (application == app) return;
        application = app;
        final MicroApplicationContext ctx = new MicroApplicationContext(app);
        microApplicationContext = ctx;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { ctx.setTopActivity(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { ctx.setTopActivity(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (ctx.getTopActivity().get() == a) ctx.setTopActivity(null);
            }
        });
    }

    private Application application() {
        if (application == null) {
            try {
                Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (current != null) init((Application) current);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return application;
    }

    public Application getApplicationContext() { return application(); }

    public Context getBaseContext() { return application() != null ? application.getBaseContext() : null; }

    public File getFilesDir() { return application().getFilesDir(); }

    public MicroApplicationContext getMicroApplicationContext() {
        application();
        return microApplicationContext;
    }

    public BundleContext getBundleContext() { return bundleContext; }

    public static Activity getTopActivity() {
        MicroApplicationContext ctx = INSTANCE.getMicroApplicationContext();
        return ctx != null ? ctx.getTopActivity().get() : null;
    }

    /** The app is one bundle here: every bundle's resources and class loader are the app's own. */
    public class BundleContext {
        public Resources getResourcesByBundle(String bundleName) { return application().getResources(); }

        public ClassLoader findClassLoaderByBundleName(String bundleName) { return application().getClassLoader(); }
    }

    /** Reads the bundles' meta-info and starts their non-lazy services; runs the INITED valves. */
    public void loadMetaInfos() {
        for (String metaInfo : FrameworkServices.META_INFOS) {
            FrameworkServices.load(getMicroApplicationContext(), metaInfo);
        }
        for (String valve : FrameworkServices.INITED_VALVES) {
            FrameworkServices.runValve(valve, null);
        }
    }
}
