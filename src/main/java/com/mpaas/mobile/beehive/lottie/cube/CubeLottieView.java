/*
 * Wraps the inherited player as a view built with the "cube" string and registers itself as its
 * own data-status listener. Playback calls go straight to the superclass. Frame ranges and
 * progress ranges are routed to the inherited two-argument play overloads. Component data passes
 * from updateComponentData into a private handler.
 */
package com.mpaas.mobile.beehive.lottie.cube;

import android.content.Context;
import android.view.View;

import com.mpaas.mobile.beehive.lottie.player.ILottieDataStatus;
import com.mpaas.mobile.beehive.lottie.player.ILottieView;
import com.mpaas.mobile.beehive.lottie.player.LottieParams;
import com.mpaas.mobile.beehive.lottie.player.LottiePlayer;

import java.util.Map;

public class CubeLottieView extends LottiePlayer implements ILottieDataStatus, ILottieView {
    LottieParams params = new LottieParams();
    private Map<String, Object> data = null;

    public CubeLottieView(Context context) {
        super(context, "cube");
        // Registers this instance as the data-status listener, so the onDataReady and onDataFailed
        // overrides below receive those callbacks.
        setLottieDataStatus(this);
    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void onDataFailed(String error) {

    }

    @Override
    public void downgradeToPlaceholder() {
        // Cancels the animation before hiding its view, so it does not keep running while it is
        // gone, and then shows the placeholder in its place.
        mLottieAnimationView.cancelAnimation();
        mLottieAnimationView.setVisibility(View.GONE);
        mPlaceholder.setVisibility(View.VISIBLE);
    }

    public void updateComponentData(Map<String, Object> componentData) {
        handleComponentData(componentData);
    }
    private void handleComponentData(Map<String, Object> componentData) {
    }

    public boolean canReuse() {
        // Returns false on every call, so this view is never offered for reuse.
        return false;
    }

    public float[] sizeOfView(Object model, Map<String, String> modelStyle, Map<String, Object> componentData, int mW, int mH) {
        // Returns an empty array, so callers get no width or height entries.
        return new float[0];
    }

    public View createView(Map<String, Object> componentData, View reUsingView, int mw, int mh) {
        // A null map yields null instead of a view. Any non-null map returns this instance, and
        // reUsingView and the size arguments are ignored.
        if (componentData == null) {
            return null;
        }


        return this;
    }

    public void reset() {

    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
    }

    @Override
    public void play() {
        super.play();
    }

    @Override
    public void playFromMinToMaxFrame(int minFrame, int maxFrame) {
        // Int arguments select the inherited frame-range play overload.
        this.play(minFrame, maxFrame);
    }

    @Override
    public void playFromMinToMaxProgress(float minProcess, float maxProcess) {
        // Float arguments select the progress-range play overload rather than the frame one.
        this.play(minProcess, maxProcess);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void goToAndPlay(float progress) {
        super.goToAndPlay(progress);
    }

    @Override
    public void goToAndStop(float progress) {
        super.goToAndStop(progress);
    }

    public boolean onActivityBack() {
        // Returns false on every call and changes no state.
        return false;
    }

    public void onActivityCreate() {

    }

    public void onActivityStart() {

    }

    public void onActivityResume() {

    }

    public void onActivityPause() {

    }

    public void onActivityStop() {

    }

    public void onActivityDestroy() {

    }



    @Override
    public void onDataLoadReady() {

    }

    @Override
    public void fillVariableValue(Map<String, String> variableValue) {
        super.fillVariableValue(variableValue);
    }

}
