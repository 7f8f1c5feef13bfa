/*
 * Forwards each Cube performance event to MPLogger.event unchanged, with the fixed tag
 * "mPaaSCubeAndroid" as the second argument.
 */
package com.alipay.mobile.antcube.handler;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.CubePerformanceHandler;
import com.mpaas.mas.adapter.api.MPLogger;

import java.util.Map;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CPerformanceHandler  implements CubePerformanceHandler {

    @Override
    public void performance(String eventId, Map<String, String> params) {
        MPLogger.event(eventId, "mPaaSCubeAndroid", params);
    }
}
