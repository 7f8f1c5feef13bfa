package com.dalvebex.cube.antcrystal.api;

/**
 * A loaded card; CubeCardHolder keeps a reference to one.
 */
public abstract class CubeCard {
    /** Fills the view with this card's content. */
    public abstract void renderView(CubeView view);
}
