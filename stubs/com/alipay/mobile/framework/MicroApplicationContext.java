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

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String interfaceName) { return (T) services.get(interfaceName); }

    public <T> T getExtServiceByInterface(String interfaceName) { return findServiceByInterface(interfaceName); }

    public WeakReference<Activity> getTopActivity() { return topActivity; }

    void setTopActivity(Activity activity) { topActivity = new WeakReference<>(activity); }

    public void Toast(String text, int duration) { Toast.makeText(application, text, duration).show(); }
}
