// Stand-in for the card render engine (not served, not rebuilt): told when a page instance is recycled.
package com.dalvebex.cube.platform.handler;

public interface ICKHandlerLifeCircleListener {
    void onInstanceRecycle(String pageInstanceId);
}
