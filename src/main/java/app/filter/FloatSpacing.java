/*
 * Holds the four insets of a Spacing as final floats, which the constructor sets in left, top,
 * right, bottom order.
 */
package app.filter;

import org.render.core.model.Spacing;

/** Spacing given as four floats. */
public final class FloatSpacing extends Spacing {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public FloatSpacing(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
