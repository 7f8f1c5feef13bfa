// Stand-in for the card render engine (not served, not rebuilt): the engine's event report contract.
package com.dalvebex.cube.platform.handler;

import java.util.Map;

public interface ICKEventListener {
    void event(String category, String type, String name, Map<String, Object> params);
}
