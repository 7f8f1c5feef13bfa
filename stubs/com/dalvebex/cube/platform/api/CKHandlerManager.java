// Stand-in for the card render engine (not served, not rebuilt): holds the handlers the engine was started with.
package com.dalvebex.cube.platform.api;

import com.dalvebex.cube.platform.handler.ICKConfigHandler;

public class CKHandlerManager {
    private static final CKHandlerManager INSTANCE = new CKHandlerManager();
    private volatile ICKConfigHandler configHandler;

    public static CKHandlerManager getInstance() {
        return INSTANCE;
    }

    public ICKConfigHandler getConfigHandler() {
        return configHandler;
    }

    public void setConfigHandler(ICKConfigHandler configHandler) {
        this.configHandler = configHandler;
    }
}
