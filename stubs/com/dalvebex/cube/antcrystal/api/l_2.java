// Stand-in for the card render engine (not served, not rebuilt): the template RPC handler type of the engine config (name as the code gives it).
package com.dalvebex.cube.antcrystal.api;

public interface l_2 extends CubeRpcHandler {
}
