package com.mpaas.mobile.beehive.lottie.player;

import java.util.Map;

/**
 * Play controls a lottie view offers to its host (card engine).
 */
public interface ILottieView {
    void play();

    void playFromMinToMaxFrame(int minFrame, int maxFrame);

    void playFromMinToMaxProgress(float minProgress, float maxProgress);

    void pause();

    void stop();

    void goToAndPlay(float progress);

    void goToAndStop(float progress);

    void setSpeed(float speed);

    void downgradeToPlaceholder();

    void fillVariableValue(Map<String, String> variableValue);
}
