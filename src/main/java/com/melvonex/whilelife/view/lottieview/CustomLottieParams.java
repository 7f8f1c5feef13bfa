package com.melvonex.whilelife.view.lottieview;

import com.mpaas.mobile.beehive.lottie.player.LottieParams;

/**
 * The params of the app's lottie view: those of the beehive player (animation source, images,
 * play settings, placeholder, variable values).
 */
public class CustomLottieParams extends LottieParams {
}
