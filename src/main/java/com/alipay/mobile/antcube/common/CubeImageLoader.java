/*
 * Contract for asynchronous image loading: loadImage starts a load and returns a token that cancel
 * later accepts to stop it, with results delivered through the listener.
 */
package com.alipay.mobile.antcube.common;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.platform.handler.ICKImageHandler;

import java.util.Map;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public interface CubeImageLoader {
    
    void cancel(String token);

    String loadImage(String url, int width, int height, Map<String, Object> extInfo,  ICKImageHandler.LoadImageListener listener);
}
