// Stand-in for the mPaaS framework's MicroApplicationContext (not served): the registry of services
// looked up by interface name, the application context and the top micro application.
package com.alipay.mobile.framework;

import android.content.Context;

import com.alipay.mobile.framework.app.MicroApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private final Map<String, Object> services = new ConcurrentHashMap<>();

    public <T> T findServiceByInterface(String name) {
        return (T) services.get(name);
    }

    public <T> void registerService(String name, T service) {
        services.put(name, service);
    }

    public Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public MicroApplication getTopApplication() {
        return null;
    }
}
