// Stand-in for the mPaaS framework's MicroApplicationContext: a registry of services by interface
// name. External services are created on first lookup from the table the framework's meta-info
// gives (interface name -> implementation class) and started with onCreate.
package com.alipay.mobile.framework;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.HashMap;
import java.util.Map;

public class MicroApplicationContext {
    /** Meta-info of the external services the app's bundles declare. */
    private static final String[][] EXT_SERVICES = {
            {"com.alipay.mobile.rome.longlinkservice.LongLinkSyncService",
                    "com.alipay.mobile.rome.syncservice.service.LongLinkSyncServiceImpl"},
    };

    private final Map<String, Object> services = new HashMap<>();

    public synchronized <T> T findServiceByInterface(String name) {
        @SuppressWarnings("unchecked") T service = (T) services.get(name);
        return service;
    }

    public synchronized <T> boolean registerService(String name, T service) {
        services.put(name, service);
        return true;
    }

    public synchronized <T> T getExtServiceByInterface(String name) {
        Object service = services.get(name);
        if (service == null) {
            for (String[] entry : EXT_SERVICES) {
                if (entry[0].equals(name)) {
                    try {
                        ExternalService ext = (ExternalService) Class.forName(entry[1]).getDeclaredConstructor().newInstance();
                        ext.create(new Bundle());
                        services.put(name, service = ext);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create " + entry[1], e);
                    }
                }
            }
        }
        @SuppressWarnings("unchecked") T result = (T) service;
        return result;
    }
}
