// Stand-in for the mPaaS framework: the service registry and the top activity. Common services
// are created on first use; external services are made from the descriptors in FrameworkServices
// (what the framework reads from each bundle's meta-info) and get onCreate once.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private final Map<String, Object> services = new ConcurrentHashMap<>();
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public Application getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public <T> void registerService(String name, T service) {
        services.put(name, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String name) {
        return (T) lookup(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtServiceByInterface(String name) {
        return (T) lookup(name);
    }

    private synchronized Object lookup(String name) {
        Object service = services.get(name);
        if (service != null) {
            return service;
        }
        String impl = FrameworkServices.implementationOf(name);
        if (impl == null) {
            return null;
        }
        try {
            service = Class.forName(impl).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create service " + impl, e);
        }
        services.put(name, service);
        if (service instanceof ExternalService) {
            ((ExternalService) service).create(this, new Bundle());
        }
        return service;
    }

    public void updateActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    public void Toast(String msg, int duration) {
        Toast.makeText(getApplicationContext(), msg, duration).show();
    }

    public void showProgressDialog(String msg) {
    }

    public void dismissProgressDialog() {
    }

    public void exit() {
        Activity activity = topActivity.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
