// Stand-in for the card render engine (not served, not rebuilt): told when a card has loaded (or failed to).
package com.dalvebex.cube.antcrystal.api;

public interface CubeCardLoadInfoCallback {
    void onLoaded(b_2 card, CCardType type, c_2 options, CubeCardResultCode code);
}
