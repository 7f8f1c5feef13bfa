/*
 * Supplies a value for an animation: getValueAt packs its arguments into one reused
 * KeyframeBuilder and passes it to getValue. By default getValue ignores the builder and returns
 * currentValue as given at construction; subclasses can override it to compute from the builder.
 */
package animation.keyframe;

import androidx.annotation.Nullable;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public class ValueAnimation {
    protected Object currentValue;
    private BaseKeyframeAnimation<?, ?> animation;
    /**
     * Reused by every getValueAt call, so a getValue override must not keep the builder after it
     * returns.
     */
    private final KeyframeBuilder builder = new KeyframeBuilder();

    public ValueAnimation() {
        currentValue = null;
    }

    public ValueAnimation(@Nullable Object value) {
        this.currentValue = value;
    }

    /**
     * Final so every query goes through the shared builder before reaching getValue.
     */
    public final Object getValueAt(float startFrame, float endFrame,
                                   Object startValue, Object endValue,
                                   float startProgress, float endProgress,
                                   float interpolatorProgress) {
        return getValue(
                builder.setValues(
                        startFrame,
                        endFrame,
                        startValue,
                        endValue,
                        startProgress,
                        endProgress,
                        interpolatorProgress));
    }

    public Object getValue(KeyframeBuilder builder) {
        return currentValue;
    }

    public final void setAnimation(BaseKeyframeAnimation<?, ?> animation) {
        this.animation = animation;
    }
}
