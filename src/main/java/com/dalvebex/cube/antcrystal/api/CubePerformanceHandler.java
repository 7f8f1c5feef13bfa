package com.dalvebex.cube.antcrystal.api;

import java.util.Map;

/**
 * Receives named performance events together with an untyped data map.
 */
public interface CubePerformanceHandler {

    /**
     * 性能埋点
     * @param event 事件名
     * @param data 埋点数据
     */
    void performance(String event, Map<String, String> data);
}
