/*
 * Abstract entry point whose single instance is created lazily by loading an implementation class
 * by name; callers then set and read RPC and performance handlers on it.
 */
package com.dalvebex.cube.antcrystal.api;

import android.util.Log;

/**
 * Crystal 能力提供封装类
 */
public abstract class CubeServiceProvider {

    public abstract void setRpcHandler(CubeRpcHandler rpcHandler);

    public abstract void setPerformanceHandler(CubePerformanceHandler handler);

    public abstract CubePerformanceHandler getPerformanceHandler();

    private static volatile CubeServiceProvider proxy;

    public static CubeServiceProvider getInstance() {
        if (proxy == null) {
            synchronized (CubeServiceProvider.class) {
                // Second check under the lock, with proxy volatile, keeps two threads from each
                // creating an instance.
                if (proxy == null) {
                    try {
                        proxy = (CubeServiceProvider) CubeServiceProvider.class.getClassLoader()
                                .loadClass("com.alipay.mobile.antcube.CubeServiceProviderImpl").newInstance();
                    } catch (Exception e) {
                        // On failure the error is logged and null is returned, and the next call
                        // tries loading again.
                        Log.e("CubeServiceProvider", "getInstance fail", e);
                    }
                }
            }
        }
        return proxy;
    }
}
