package upgradehelper;

import android.content.Context;

import com.mpaas.mas.adapter.api.MPLogger;

/** Times how long the upgrade dialog takes to pop up, and logs it. */
public final class UpgradeTimer {
    private static final String TAG = "UpgradeTimer";
    private static long startTime;

    private UpgradeTimer() {
    }

    public static void begin(Context context) {
        startTime = System.currentTimeMillis();
    }

    /** Drops a start mark left by an earlier pop-up and starts again from now. */
    public static void reset(Context context) {
        startTime = System.currentTimeMillis();
    }

    public static void finish(Context context, long endTime) {
        MPLogger.info(TAG, "upgrade dialog shown in " + (endTime - startTime) + " ms");
    }
}
