// Stand-in for the card render engine (not served, not rebuilt): the engine's config lookup contract.
package com.dalvebex.cube.platform.handler;

public interface ICKConfigHandler {
    String getSingleConfig(String key);
}
