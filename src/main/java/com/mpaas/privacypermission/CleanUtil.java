package com.mpaas.privacypermission;

import android.app.Activity;
import android.os.Process;

/** Ends the app after the user refused the privacy terms. */
public final class CleanUtil {
    private CleanUtil() {
    }

    /** Closes the activity's task so that the system does not bring it back. */
    public static void killSelfNoRestart(Activity activity) {
        activity.finishAndRemoveTask();
    }

    public static void killSelf() {
        Process.killProcess(Process.myPid());
    }
}
