// Stand-in for the mPaaS framework (not served): the service registry, keyed by interface name.
package com.alipay.mobile.framework;

import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private final Map<String, Object> services = new ConcurrentHashMap<>();

    MicroApplicationContext() {
        services.put(TaskScheduleService.class.getName(), new TaskScheduleService());
    }

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String interfaceName) {
        return (T) services.get(interfaceName);
    }

    public <T> void registerService(String interfaceName, T service) {
        services.put(interfaceName, service);
    }
}
