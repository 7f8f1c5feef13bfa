// Stand-in for the card render engine (not served, not rebuilt): the performance handler type of the engine config (name as the code gives it).
package com.dalvebex.cube.antcrystal.api;

public interface k_2 extends CubePerformanceHandler {
}
