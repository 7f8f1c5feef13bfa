/*
 * Stores the performance and RPC handlers passed to its setters and returns them from the getters.
 * Template lookups go to the RPC handler, and a default CKRpcHandler is created when none has been
 * set.
 */
package com.alipay.mobile.antcube;

import app.model.ContentCard;

import com.alipay.mobile.antcube.handler.CKRpcHandler;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.CubePerformanceHandler;
import com.dalvebex.cube.antcrystal.api.CubeRpcHandler;
import com.dalvebex.cube.antcrystal.api.CubeServiceProvider;

import java.util.List;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class CubeServiceProviderImpl extends CubeServiceProvider {

    /**
     * Both fields stay null until their setters run.
     */
    CubePerformanceHandler icPerformanceHandler;
    CubeRpcHandler icRpcHandler;

    @Override
    public CubePerformanceHandler getPerformanceHandler() {
        return icPerformanceHandler;
    }

    public CubeRpcHandler getRpcHandler() {
        return icRpcHandler;
    }

    /**
     * Fetches template info over RPC, falling back to a default RPC handler when none is set.
     */
    public ContentCard.Section getTemplateInfoFromRpc(List<ContentCard.ErrorInfo> errorInfoList) {
        if (icRpcHandler == null) {
            // The default is kept in the field, so later calls and getRpcHandler reuse it until
            // setRpcHandler replaces it.
            icRpcHandler = new CKRpcHandler();
        }
        return icRpcHandler.fetchTemplateInfo(errorInfoList);
    }

    @Override
    public void setPerformanceHandler(CubePerformanceHandler iCubePerformanceHandler) {
        icPerformanceHandler = iCubePerformanceHandler;
    }

    @Override
    public void setRpcHandler(CubeRpcHandler iCubeRpcHandler) {
        icRpcHandler = iCubeRpcHandler;
    }

}
