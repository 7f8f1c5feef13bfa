// Stand-in for the card render engine (not served, not rebuilt): an engine app instance.
package com.dalvebex.cube.cubecore.api;

public class CKApp {
    private static int next;
    private final String appInstanceId;

    public CKApp(String appName) {
        synchronized (CKApp.class) {
            appInstanceId = appName + "_" + (++next);
        }
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }
}
