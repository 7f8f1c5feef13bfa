package com.mpaas.mobile.beehive.lottie.player;

/**
 * Data status of a lottie player: the animation (json and its images) is ready, failed, or waits
 * for its variable values.
 */
public interface ILottieDataStatus {
    void onDataReady();

    void onDataFailed(String errorInfo);

    void onDataLoadReady();
}
