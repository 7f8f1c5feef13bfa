// Stand-in for the card render engine (not served, not rebuilt): told when the process moves to the background.
package com.dalvebex.cube.cubecore.util;

public class CKFalconPageT2 {
    private static final CKFalconPageT2 INSTANCE = new CKFalconPageT2();
    private volatile boolean background;

    public static CKFalconPageT2 instance() {
        return INSTANCE;
    }

    public void onBackground() {
        background = true;
    }

    public boolean isBackground() {
        return background;
    }
}
