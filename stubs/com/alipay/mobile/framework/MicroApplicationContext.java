// Stand-in for the mPaaS framework's micro-application context: a registry of the services the
// framework stand-in creates (looked up by interface name), the application context and the top activity.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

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

    /** A service not registered is created from the bundles' service descriptors (FrameworkServices). */
    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String interfaceName) {
        Object service = services.get(interfaceName);
        if (service == null) service = createDescribed(interfaceName);
        return (T) service;
    }

    private synchronized Object createDescribed(String interfaceName) {
        Object service = services.get(interfaceName);
        String impl = FrameworkServices.implementationOf(interfaceName);
        if (service != null || impl == null) return service;
        try {
            service = Class.forName(impl).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create service " + impl, e);
        }
        services.put(interfaceName, service);
        if (service instanceof com.alipay.mobile.framework.service.ext.ExternalService) {
            ((com.alipay.mobile.framework.service.ext.ExternalService) service).create(new android.os.Bundle());
        }
        return service;
    }

    public <T> T getExtServiceByInterface(String interfaceName) { return findServiceByInterface(interfaceName); }

    public WeakReference<Activity> getTopActivity() { return topActivity; }

    void setTopActivity(Activity activity) { topActivity = new WeakReference<>(activity); }

    public void Toast(String text, int duration) { Toast.makeText(application, text, duration).show(); }

    /** The app runs no micro applications here. */
    public com.alipay.mobile.framework.app.MicroApplication getTopApplication() { return null; }

    public void showProgressDialog(String msg) { }

    public void dismissProgressDialog() { }

    /** Leaves the app: finishes the top activity. */
    public void exit() {
        Activity activity = topActivity.get();
        if (activity != null) activity.finish();
    }
}
