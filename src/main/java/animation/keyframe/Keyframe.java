/*
 * Holds one animation segment: a start and end value, a start frame and optional end frame, an
 * optional interpolator and two control points that stay null until callers assign them. The
 * progress getters turn frames into fractions of the composition's duration and cache the result
 * on first call; containsProgress uses both getters to test a half-open range. The one-value
 * constructor builds a static keyframe with no composition, so it always spans progress 0 to 1 and
 * isStatic reports true. The typed getters cast the Object values to Float or Integer once and
 * cache the result.
 */
package animation.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe {
    private final LottieComposition composition;
    public final Object startValue;
    public Object endValue;
    /**
     * The float and int caches hold these markers until their getter first casts the value; a real
     * value equal to a marker is cast again on every call.
     */
    private float startValueFloat = -3987645.8f;
    private float endValueFloat = -3987645.8f;
    private int startValueInt = 784923401;
    private int endValueInt = 784923401;
    /**
     * Non-null for value animations.
     */
    @Nullable
    public final Interpolator interpolator;
    public final float startFrame;
    /**
     * Nullable; null makes getEndProgress return 1 instead of deriving it from frames.
     */
    public Float endFrame;
    /**
     * Float.MIN_VALUE is the smallest positive float and marks "not yet computed"; a computed
     * progress equal to it would be recomputed on each call.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    public PointF pathCp1 = null;
    public PointF pathCp2 = null;

    public Keyframe(LottieComposition composition, @Nullable Object startValue, @Nullable Object endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;

        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Constructor for static values.
     */
    public Keyframe(Object value) {
        // A null composition makes the progress getters return fixed 0 and 1 without reading the
        // frames, and the null interpolator makes isStatic true.
        composition = null;
        startValue = value;
        endValue = value;
        interpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    public boolean isStatic() {
        return interpolator == null;
    }

    public boolean containsProgress(float progress) {
        // The end is exclusive, so for segments 0–0.5 and 0.5–1 progress 0.5 belongs only to the
        // second; a static keyframe never contains progress 1.
        return progress >= getStartProgress() && progress < getEndProgress();
    }


    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        } else if (endProgress == Float.MIN_VALUE) {
            // End progress is built on getStartProgress, so both share the same composition
            // offset.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // Example: startFrame 10, endFrame 30 and composition.getDurationFrames() 60 add 20/60 ≈ 0.333 to
                // the start progress.
                endProgress = getStartProgress() + (endFrame - startFrame) /
                        composition.getDurationFrames();
            }
        }
        return endProgress;
    }

    public float getStartValueFloat() {
        if (startValueFloat == -3987645.8f) {
            // The cast throws if startValue is not a Float, and unboxing throws on null; the same
            // holds for the other typed getters.
            startValueFloat = (Float) startValue;
        }
        return startValueFloat;
    }

    public float getEndValueFloat() {
        if (endValueFloat == -3987645.8f) {
            endValueFloat = (Float) endValue;
        }
        return endValueFloat;
    }

    public int getStartValueInt() {
        if (startValueInt == 784923401) {
            startValueInt = (Integer) startValue;
        }
        return startValueInt;
    }

    public int getEndValueInt() {
        if (endValueInt == 784923401) {
            endValueInt = (Integer) endValue;
        }
        return endValueInt;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        } else if (startProgress == Float.MIN_VALUE) {
            // Example: startFrame 30, start frame 0 and 60 frames give 0.5.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    @Override
    public String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }
}
