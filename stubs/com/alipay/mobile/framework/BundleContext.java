// Stand-in for the mPaaS framework: bundles. Here every bundle is in the one app class loader.
package com.alipay.mobile.framework;

public class BundleContext {
    public ClassLoader findClassLoaderByBundleName(String bundleName) {
        return BundleContext.class.getClassLoader();
    }
}
