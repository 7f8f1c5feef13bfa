// Stand-in for the card render engine (not served, not rebuilt): the handlers and framework script the engine starts with.
package com.dalvebex.cube.cubebridge.api;

import com.dalvebex.cube.cubebridge.JSRuntime.handler.CKHttpHandler;
import com.dalvebex.cube.platform.handler.ICKClassLoaderHandler;
import com.dalvebex.cube.platform.handler.ICKConfigHandler;
import com.dalvebex.cube.platform.handler.ICKEventListener;
import com.dalvebex.cube.platform.handler.ICKExceptionHandler;
import com.dalvebex.cube.platform.handler.ICKImageHandler;
import com.dalvebex.cube.platform.handler.ICKLogHandler;
import com.dalvebex.cube.platform.handler.ICKMapHandler;
import com.dalvebex.cube.platform.handler.ICKPerformanceHandler;

public class CubeInitConfig {
    public static class EnvInitConfig {
        public ICKLogHandler logHandler;
        public ICKClassLoaderHandler classLoaderHandler;
        public ICKConfigHandler configHandler;
        public ICKEventListener eventHandler;
        public ICKPerformanceHandler performanceHandler;
        public ICKExceptionHandler exceptionHandler;
        public ICKMapHandler mapHandler;
        public ICKImageHandler imageHandler;
        public CKHttpHandler requestHandler;
    }

    private EnvInitConfig env = new EnvInitConfig();
    private byte[] frameworkBytes;
    private String bizCode = "cube";

    public EnvInitConfig getEnvInitConfig() {
        return env;
    }

    public byte[] getFrameworkBytes() {
        return frameworkBytes;
    }

    public void setFrameworkBytes(byte[] frameworkBytes) {
        this.frameworkBytes = frameworkBytes;
    }

    public String getBizCode() {
        return bizCode;
    }

    public static class Builder {
        private final CubeInitConfig config = new CubeInitConfig();

        public Builder fromConfig(CubeInitConfig other) {
            EnvInitConfig e = new EnvInitConfig();
            EnvInitConfig o = other.env;
            e.logHandler = o.logHandler;
            e.classLoaderHandler = o.classLoaderHandler;
            e.configHandler = o.configHandler;
            e.eventHandler = o.eventHandler;
            e.performanceHandler = o.performanceHandler;
            e.exceptionHandler = o.exceptionHandler;
            e.mapHandler = o.mapHandler;
            e.imageHandler = o.imageHandler;
            e.requestHandler = o.requestHandler;
            config.env = e;
            config.frameworkBytes = other.frameworkBytes;
            config.bizCode = other.bizCode;
            return this;
        }

        public Builder setLogHandler(ICKLogHandler h) { config.env.logHandler = h; return this; }

        public Builder setClassLoaderHandler(ICKClassLoaderHandler h) { config.env.classLoaderHandler = h; return this; }

        public Builder setConfigHandler(ICKConfigHandler h) { config.env.configHandler = h; return this; }

        public Builder setEventHandler(ICKEventListener h) { config.env.eventHandler = h; return this; }

        public Builder setPerformanceHandler(ICKPerformanceHandler h) { config.env.performanceHandler = h; return this; }

        public Builder setExceptionHandler(ICKExceptionHandler h) { config.env.exceptionHandler = h; return this; }

        public Builder setMapHandler(ICKMapHandler h) { config.env.mapHandler = h; return this; }

        public Builder setImageLoaderHandler(ICKImageHandler h) { config.env.imageHandler = h; return this; }

        public Builder setRequestHandler(CKHttpHandler h) { config.env.requestHandler = h; return this; }

        public Builder setFrameworkBytes(byte[] bytes) { config.frameworkBytes = bytes; return this; }

        public CubeInitConfig build() {
            return config;
        }
    }
}
