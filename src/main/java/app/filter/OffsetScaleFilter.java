/*
 * Decorates another filter by taking each frame's effect from the wrapped filter and adding an
 * offset, and optionally a scale and rotation. The values come from ValueResolver, looked up by id
 * for that frame. An id of -1 means unbound: an unbound offset resets to 0, and an unbound scale
 * returns the base effect unwrapped. Rotation is only applied inside the scaled wrapper, and size
 * queries pass straight to the wrapped filter.
 */
package app.filter;

import org.animation.render.effect.Effect;
import org.animation.render.effect.Frame;
import org.animation.render.effect.ScaledEffect;
import org.animation.render.effect.ValueResolver;

public final class OffsetScaleFilter extends FilterBase {

    private int offsetId;

    private int rotateId;

    private int scaleId;

    private float offsetScale;

    private FilterBase base;

    private float rotateFactor;

    private float scaleFactor;

    public OffsetScaleFilter(FilterBase base,
                             int offsetId, float offsetScale,
                             int scaleId, float scaleFactor,
                             int rotateId, float rotateFactor) {
        this.base = base;
        this.offsetId = offsetId;
        this.offsetScale = offsetScale;
        this.scaleId = scaleId;
        this.scaleFactor = scaleFactor;
        this.rotateId = rotateId;
        this.rotateFactor = rotateFactor;
    }

    @Override
    public final Effect applyEffect(final Frame frame) {
        final Effect effect = base.applyEffect(frame);

        // an id of -1 means the value is not bound
        if (offsetId != -1) {
            float resolve = ValueResolver.resolve(offsetId, frame);
            // The resolved value is scaled and then negated: offsetScale 2 with a resolved 3 gives
            // an offset of -6.
            effect.setOffset(-offsetScale * resolve);
        } else {
            effect.setOffset(0);
        }
        if (scaleId != -1) {
            // Rotation is set only on this scaled wrapper, so a bound rotateId has no effect when
            // scaleId is -1.
            final ScaledEffect scaledEffect = new ScaledEffect(effect);
            float scale = ValueResolver.resolve(scaleId, frame);
            scaledEffect.setScale(scaleFactor * scale);

            if (rotateId != -1) {
                float rotation = ValueResolver.resolve(rotateId, frame);
                scaledEffect.setRotation(rotateFactor * rotation);
            } else {
                scaledEffect.setRotation(0);
            }
            return scaledEffect;
        }

        return effect;
    }

    @Override
    public final int getHeight() {
        return base.getHeight();
    }

    @Override
    public final int getWidth() {
        return base.getWidth();
    }
}
