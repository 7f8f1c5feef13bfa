package app.log;

import android.util.Log;

/** Static log calls to android.util.Log. */
public final class Logger2 {
    private Logger2() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
