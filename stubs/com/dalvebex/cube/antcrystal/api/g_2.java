// Stand-in for the card render engine (not served, not rebuilt): the base of JS modules; the engine sets the calling card's id.
package com.dalvebex.cube.antcrystal.api;

public abstract class g_2 {
    protected String cardUid;
}
