// Stand-in for the mPaaS framework's micro-application context: a registry of the services the
// framework stand-in creates (looked up by interface name; a service named in FrameworkServices is created
// on first lookup), the application context and the top activity.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private final Application application;
    private final Map<String, Object> services = new ConcurrentHashMap<>();
    private volatile WeakReference<Activity> topActivity = new WeakReference<>(null);

    MicroApplicationContext(Application application) { this.application = application; }

    public Application getApplicationContext() { return application; }

    /** Registers a service under its interface name; later lookups by that name return it. */
    public void registerService(String interfaceName, Object service) { services.put(interfaceName, service); }

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String interfaceName) { return (T) lookup(interfaceName); }

    private synchronized Object lookup(String name) {
        Object service = services.get(name);
        String impl = FrameworkServices.implementationOf(name);
        if (service != null || impl == null) return service;
        try {
            service = Class.forName(impl).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create service " + impl, e);
        }
        services.put(name, service);
        if (service instanceof ExternalService) ((ExternalService) service).create(new Bundle());
        return service;
    }

    public <T> T getExtServiceByInterface(String interfaceName) { return findServiceByInterface(interfaceName); }

    public WeakReference<Activity> getTopActivity() { return topActivity; }

    /** No micro applications run inside this app, so there is none on top. */
    public MicroApplication findTopRunningApp() { return null; }

    void setTopActivity(Activity activity) { topActivity = new WeakReference<>(activity); }

    public void Toast(String text, int duration) { Toast.makeText(application, text, duration).show(); }

    /**
     * No micro applications run inside this app: an app started with a "url" parameter (the H5
     * container) opens that url as a VIEW intent; any other start is logged and dropped.
     */
    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        String url = params != null ? params.getString("url") : null;
        if (url == null) {
            android.util.Log.w("MicroApplicationContext", "startApp " + targetAppId + ": no such app here");
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        application.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** No micro application runs inside this app: there is no top one. */
    public MicroApplication getTopApplication() { return null; }

    public void showProgressDialog(String msg) { }

    public void dismissProgressDialog() { }

    public void exit() {
        Activity activity = topActivity.get();
        if (activity != null) activity.finish();
    }
}
