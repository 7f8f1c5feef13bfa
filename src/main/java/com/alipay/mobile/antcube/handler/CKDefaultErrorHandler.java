/*
 * Provides one shared error handler for the app engine type.
 */
package com.alipay.mobile.antcube.handler;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.cubebridge.CubeKit;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-cube-adapter-cubeadapter", Product = ":com-mpaas-cube-adapter-cubeadapter", Level = "product")
public class CKDefaultErrorHandler extends CKErrorHandler {

    /**
     * Because the type is not the Falcon type, every report from this instance tags engine_type as
     * TINY_APP.
     */
    private static CKDefaultErrorHandler  sInstance = new CKDefaultErrorHandler(CubeKit.CKEngineType.CKEngineTypeApp) ;
    private CKDefaultErrorHandler(CubeKit.CKEngineType engineType) {
        super(engineType);
    }

    public static CKDefaultErrorHandler getInstance() { return sInstance ;}
}
