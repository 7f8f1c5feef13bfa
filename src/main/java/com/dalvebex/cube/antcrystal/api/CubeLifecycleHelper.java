package com.dalvebex.cube.antcrystal.api;

import android.app.Application;

import com.dalvebex.cube.cubebridge.api.CubeInitConfig;

/**
 * Holds the one engine of the process; CubeService reaches getInstance, init and destroy by
 * reflection.
 */
public abstract class CubeLifecycleHelper {
    private static CubeEngine instance;

    static synchronized CubeLifecycleHelper getInstance() {
        if (instance == null) {
            instance = new CubeEngine();
        }
        return instance;
    }

    static void init(CubeInitConfig2 initConfig2, CubeInitConfig initConfig, Application application) {
        ((CubeEngine) getInstance()).start(initConfig2, initConfig, application);
    }

    static synchronized void destroy() {
        instance = null;
    }
}
