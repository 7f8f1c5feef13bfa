/*
 * Exposes the SDK version string through a public wrapper around a private native method.
 */
package com.dalvebex.cube.antcrystal.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubeVersion {

    /**
     * Delegates directly; nothing is cached.
     */
    public static String getSdkVersion() {
        return getSDKVersion();
    }

    private static native String getSDKVersion();
}
