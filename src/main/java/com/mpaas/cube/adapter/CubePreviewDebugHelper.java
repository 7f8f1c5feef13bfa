/*
 * Connects the cube debug preview flow to CubePreviewActivity. initPreviewListener starts the
 * activity, then registers a listener with CubeCardDebug that forwards each successfully previewed
 * card to the activity; failed previews are only logged.
 */
package com.mpaas.cube.adapter;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.cubedebug.crystal.CubeCardDebug;
import com.alipay.mobile.cubedebug.crystal.CubeCardPreviewListener;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.dalvebex.cube.antcrystal.api.b_2;
import com.mpaas.cube.adapter.api.CubePreviewActivity;

@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", Level="product", Product=":com-mpaas-cube-adapter-cubeadapter" ,ExportJarName = "unknown")
public class CubePreviewDebugHelper {
    public static final String TAG = "MPCube_Preview";

    public static void initPreviewListener() {
        CubePreviewActivity.start();
        LoggerFactory.getTraceLogger().debug(TAG, "CubePreviewActivity start");
        CubeCardDebug.registPreViewListener(new CubeCardPreviewListener() {
            @Override
            public void onPreViewFinish(boolean success, b_2 cubeCard) {
                // Exceptions from posting the card are caught and logged, so they do not leave the
                // listener.
                try {
                    LoggerFactory.getTraceLogger().debug(CubePreviewDebugHelper.TAG, "preview finish: " + success);
                    if (success) {
                        CubePreviewActivity.postCard(cubeCard);
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(CubePreviewDebugHelper.TAG, "preview listener", e);
                }
            }
        });
    }
}
