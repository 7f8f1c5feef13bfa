// Stand-in for the composition class of a Lottie fork (not served; the name is the fork's): an
// animation's first frame and its length in frames.
package com.alipay.android.phone.lottie;

public class d_2 {
    private final float startFrame;
    private final float endFrame;

    public d_2(float startFrame, float endFrame) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /** The length in frames. */
    public float e() {
        return endFrame - startFrame;
    }

    /** The first frame. */
    public float o() {
        return startFrame;
    }
}
