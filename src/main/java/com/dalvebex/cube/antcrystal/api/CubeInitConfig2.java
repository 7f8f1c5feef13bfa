/*
 * Mutable configuration holding a bundle name, card list, enabled flag and handler objects for
 * logging, images, performance, RPC and config; getters and setters are plain field reads and
 * writes, and each handler stays null until it is set.
 */
package com.dalvebex.cube.antcrystal.api;

import com.dalvebex.cube.platform.handler.ICKConfigHandler;
import com.dalvebex.cube.platform.handler.ICKImageHandler;
import com.dalvebex.cube.platform.handler.ICKLogHandler;

import java.util.List;

public class CubeInitConfig2 {

    private String bundleName;
    /**
     * Raw List, so element types are not checked when cards are set.
     */
    private List cards;

    private boolean enabled = true;

    private ICKLogHandler logHandler;
    private ICKImageHandler imageHandler;
    private CubePerformanceHandler performanceHandler;
    private CubeRpcHandler rpcHandler;
    private ICKConfigHandler configHandler;

    public ICKConfigHandler getConfigHandler() {
        return configHandler;
    }

    /**
     * Returns null regardless of configuration, so callers must handle a missing extra.
     */
    public CubeCardExtra getCardExtra() {
        return null;
    }

    public ICKImageHandler getImageHandler() {
        return imageHandler;
    }

    public ICKLogHandler getLogHandler() {
        return logHandler;
    }

    public CubePerformanceHandler getPerformanceHandler() {
        return performanceHandler;
    }

    public  String getBundleName() {
        return bundleName;
    }

    public CubeRpcHandler getRpcHandler() {
        return rpcHandler;
    }

    // 默认开启
    public boolean isEnabled() {
        return enabled;
    }

    public void setImageHandler(ICKImageHandler imageHandler) {
        this.imageHandler = imageHandler;
    }

    public void setLogHandler(ICKLogHandler logHandler) {
        this.logHandler = logHandler;
    }

    public void setPerformanceHandler(CubePerformanceHandler performanceHandler) {
        this.performanceHandler = performanceHandler;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are seen here.
     */
    public void setCards(List cards) {
        this.cards = cards;
    }

    public void setRpcHandler(CubeRpcHandler rpcHandler) {
        this.rpcHandler = rpcHandler;
    }
}
