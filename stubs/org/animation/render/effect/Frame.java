// Stand-in for the frame of an animation render engine that is not served: the animated values of one
// frame by their id.
package org.animation.render.effect;

import java.util.Map;

public final class Frame {
    final Map<Integer, Float> values;

    public Frame(Map<Integer, Float> values) {
        this.values = values;
    }
}
