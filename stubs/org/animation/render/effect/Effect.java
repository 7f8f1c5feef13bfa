// Stand-in for the effect type of an animation render engine that is not served: an effect drawn for
// one frame, holding its offset.
package org.animation.render.effect;

public class Effect {
    protected float offset;

    public void setOffset(float offset) {
        this.offset = offset;
    }
}
