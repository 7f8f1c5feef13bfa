// Stand-in for the Honor link-turbo kit's constants (a system SDK on Honor phones that can't be had).
package com.hihonor.android.emcom;

public final class LinkTurboKitConstants {
    public static final int CAPIBILITY_LAGS_PREDICTION_NOTIFY = 1;
    public static final int CAPIBILITY_QOE_INFO_NOTIFY = 1 << 1;
    public static final int COLLABORATIVE_MODE_APP_EXECUTE = 1;
    public static final int SCENE_SHORT_VIDEO = 3;

    private LinkTurboKitConstants() {
    }
}
