package com.mpaas.mobile.beehive.lottie;

import com.mpaas.mobile.beehive.lottie.util.LogUtils;

import java.util.Map;

/**
 * Trace points of the lottie players (operation, source, and the asset or source data), written
 * to the lottie log.
 */
public class TraceUtils {
    private static final String TAG = "LottieTrace";

    public static void trace(String operationType, String source) {
        LogUtils.i(TAG, operationType + "|" + source);
    }

    public static void trace(String operationType, String source, String extra) {
        LogUtils.i(TAG, operationType + "|" + source + "|" + extra);
    }

    public static void trace(String operationType, String source, Map sourceData) {
        LogUtils.i(TAG, operationType + "|" + source + "|" + sourceData);
    }
}
