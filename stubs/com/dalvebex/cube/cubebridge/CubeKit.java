// Stand-in for the card render engine (not served, not rebuilt): the engine entry: keeps the init config, hands out apps and single page views.
package com.dalvebex.cube.cubebridge;

import android.content.Context;
import android.os.Bundle;

import com.dalvebex.cube.cubebridge.JSRuntime.common.CKComponentModel;
import com.dalvebex.cube.cubebridge.api.CubeInitConfig;
import com.dalvebex.cube.cubecore.api.CKApp;
import com.dalvebex.cube.cubecore.api.CKView;
import com.dalvebex.cube.platform.api.CKHandlerManager;
import com.dalvebex.cube.platform.api.ICubeKitSDK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CubeKit {
    public enum CKEngineType { CKEngineTypeApp, CKEngineTypeFalcon }

    private static volatile CubeInitConfig config;
    private static final List<CKComponentModel> components = new ArrayList<>();

    public static String getVersion() {
        return "1.0.0";
    }

    public static String getMainVersion() {
        return "1";
    }

    public static void init(Context context, CubeInitConfig initConfig, ICubeKitSDK.CubeKitLoadListener listener) {
        config = initConfig;
        CKHandlerManager.getInstance().setConfigHandler(initConfig.getEnvInitConfig().configHandler);
        if (listener != null) {
            listener.onLoaded(true);
        }
    }

    public static void preInit(Context context, CubeInitConfig initConfig, ICubeKitSDK.CubeKitLoadListener listener) {
        init(context, initConfig, listener);
    }

    public static CubeInitConfig getConfig() {
        return config;
    }

    public static CKApp createApp(String appName, Bundle info) {
        return config == null ? null : new CKApp(appName);
    }

    public static CKView createSingleView(Context context, String appId, int pageId, int type, Bundle info) {
        return config == null ? null : new CKView(context, appId);
    }

    public static void registerComponents(Collection<CKComponentModel> models) {
        if (models != null) {
            components.addAll(models);
        }
    }
}
