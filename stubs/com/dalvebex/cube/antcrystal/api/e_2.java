// Stand-in for the card render engine (not served, not rebuilt): the engine config under the code's short names, on top of CubeInitConfig2.
package com.dalvebex.cube.antcrystal.api;

import com.dalvebex.cube.platform.handler.ICKImageHandler;
import com.dalvebex.cube.platform.handler.ICKLogHandler;

import java.util.List;

public class e_2 extends CubeInitConfig2 {
    private List<String> resourcePaths;

    /** The single resource (preset bundle) path. */
    public String f() { return getBundleName(); }

    public void l(String path) { setBundleName(path); }

    public void m(List<String> paths) {
        resourcePaths = paths;
        setCards(paths);
    }

    public List<String> getResourcePaths() { return resourcePaths; }

    public void i(ICKImageHandler h) { setImageHandler(h); }

    public void j(ICKLogHandler h) { setLogHandler(h); }

    public void k(k_2 h) { setPerformanceHandler(h); }

    public void n(l_2 h) { setRpcHandler(h); }
}
