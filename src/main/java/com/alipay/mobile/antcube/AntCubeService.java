/*
 * Abstract external service whose subclasses must implement fetchCube.
 */
package com.alipay.mobile.antcube;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public abstract class AntCubeService extends ExternalService {
    public abstract void fetchCube();
}
