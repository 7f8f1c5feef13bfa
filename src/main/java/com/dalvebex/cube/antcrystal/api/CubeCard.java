package com.dalvebex.cube.antcrystal.api;

/**
 * Abstract with no members; CubeCardHolder keeps a reference to one.
 */
public abstract class CubeCard {
}
