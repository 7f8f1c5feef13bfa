// Stand-in for the mPaaS framework's QuinoxlessApplicationLike: the app's own application class
// (named in the manifest's meta-data "mpaas.quinoxless.extern.application") that
// QuinoxlessApplication creates and drives: attachBaseContext, onCreate, then
// onMPaaSFrameworkInitFinished once the framework is ready. It is a Context on the real Application.
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public abstract class QuinoxlessApplicationLike extends ContextWrapper {
    private Application application;

    public QuinoxlessApplicationLike() { super(null); }

    final void attach(Application app) {
        application = app;
        attachBaseContext(app);
    }

    public Application getApplication() { return application; }

    @Override
    public Context getApplicationContext() { return application; }

    public void onCreate() { }

    public void onMPaaSFrameworkInitFinished() { }

    public void onTerminate() { }

    public boolean isMainProcess() { return LoggerFactory.getProcessInfo().isMainProcess(); }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        application.registerActivityLifecycleCallbacks(callback);
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        application.unregisterActivityLifecycleCallbacks(callback);
    }
}
