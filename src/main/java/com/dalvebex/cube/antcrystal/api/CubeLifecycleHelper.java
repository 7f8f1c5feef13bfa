package com.dalvebex.cube.antcrystal.api;

/**
 * Abstract type that declares no members of its own.
 */
public abstract class CubeLifecycleHelper {
}
