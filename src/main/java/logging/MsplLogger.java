package logging;

import android.util.Log;

/** Debug log of the upgrade warn data. */
public class MsplLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void printException(Throwable t) {
        Log.w("mspl", t);
    }
}
