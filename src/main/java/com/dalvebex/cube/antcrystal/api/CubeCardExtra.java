/*
 * Empty interface used as the return type of CubeInitConfig2.getCardExtra.
 */
package com.dalvebex.cube.antcrystal.api;

public interface CubeCardExtra {
}
