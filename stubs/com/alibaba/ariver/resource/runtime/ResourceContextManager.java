// Stand-in for the Ariver mini-program kernel (host program, not served, not rebuilt): the resource contexts of the running mini apps. No mini-app package runs here, so no app has
// one and resources are fetched from their urls.
package com.alibaba.ariver.resource.runtime;

import com.alibaba.ariver.resource.api.ResourceContext;

public class ResourceContextManager {
    private static final ResourceContextManager INSTANCE = new ResourceContextManager();

    public static ResourceContextManager getInstance() {
        return INSTANCE;
    }

    public ResourceContext get(String appId) {
        return null;
    }
}
