package com.melvonex.whilelife.view.lottieview;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The controls of the app's lottie player: load params, attach/detach with the window, play
 * (whole, by frames or by progress), pause, stop, seek, and the listeners.
 */
public interface CustomILottiePlayer {
    void applyParams(CustomLottieParams params);

    void attach();

    void detach();

    void destroy();

    void play();

    void play(int startFrame, int endFrame);

    void play(float startProgress, float endProgress);

    void pause();

    void stop();

    void goToAndPlay(float progress);

    void goToAndStop(float progress);

    void setProgress(float progress);

    float getProgress();

    long getDuration();

    boolean isPlaying();

    void setSpeed(float speed);

    void setRepeatCount(int repeatCount);

    void downgradeToPlaceholder();

    LottieAnimationView getLottie();

    void addAnimatorListener(Animator.AnimatorListener listener);

    void removeAnimatorListener(Animator.AnimatorListener listener);
}
