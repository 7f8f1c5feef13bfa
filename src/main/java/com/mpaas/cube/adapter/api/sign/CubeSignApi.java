/*
 * Entry point for checking a cube package file's signature through whichever CubeSignProxy MPProxy
 * supplies.
 */
package com.mpaas.cube.adapter.api.sign;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cube.adapter.api.util.MPCubeLogger;
import com.mpaas.kernel.common.MPProxy;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubeSignApi {
    public static final String TAG = "MPCube_Sign";

    /**
     * 验签
     * @return  false：验签失败    其余情况 true
     */
    public static boolean sign(String localFilePath) {
        // Only a proxy that requires checking and then fails it yields false; a missing proxy is
        // logged and treated as passing, as is a path the proxy says needs no check.
        CubeSignProxy proxy = MPProxy.get(CubeSignProxy.class, true);
        if (proxy != null) {
            if (proxy.needSign(localFilePath)) {
                return proxy.sign(localFilePath);
            } else {
                return true;

            }
        } else {
            MPCubeLogger.e(TAG, "proxy is null");
            return true;
        }
    }
}
