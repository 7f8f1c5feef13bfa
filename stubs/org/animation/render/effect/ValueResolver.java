// Stand-in for the value resolver of an animation render engine that is not served: reads a bound
// value of a frame.
package org.animation.render.effect;

public final class ValueResolver {
    private ValueResolver() {
    }

    /** The frame's value for id, 0 when the frame has none. */
    public static float resolve(int id, Frame frame) {
        Float value = frame.values.get(id);
        return value != null ? value : 0f;
    }
}
