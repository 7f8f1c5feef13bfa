/*
 * Mutable holder for one value query: setValues overwrites all seven fields and returns the same
 * instance, so it can be passed straight to a value function. The fields have no getters here.
 */
package animation.keyframe;

public class KeyframeBuilder {
    private float startFrame;
    private float endFrame;
    private Object startValue;
    private Object endValue;
    private float startProgress;
    private float endProgress;
    private float interpolatorProgress;

    /**
     * Returns this, not a copy, so every call replaces the previous query's values.
     */
    public KeyframeBuilder setValues(float startFrame, float endFrame,
                                     Object startValue, Object endValue,
                                     float startProgress, float endProgress,
                                     float interpolatorProgress) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
        this.interpolatorProgress = interpolatorProgress;
        return this;
    }
}
