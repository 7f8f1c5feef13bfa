// Stand-in for the scaled effect of an animation render engine that is not served: wraps an effect,
// taking over its offset, and adds scale and rotation.
package org.animation.render.effect;

public class ScaledEffect extends Effect {
    protected final Effect effect;
    protected float scale = 1f;
    protected float rotation;

    public ScaledEffect(Effect effect) {
        this.effect = effect;
        this.offset = effect.offset;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
