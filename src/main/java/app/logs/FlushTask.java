/*
 * Wraps a LogFileManager flush in a Runnable so that it can run on another thread; a JSONException
 * is logged as a warning instead of being thrown.
 */
package app.logs;

import android.util.Log;

import org.json.JSONException;

/** Runs {@link LogFileManager#flush(LogFileManager)} off the caller's thread. */
public final class FlushTask implements Runnable {
    private final LogFileManager manager;

    public FlushTask(LogFileManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            LogFileManager.flush(manager);
        } catch (JSONException e) {
            Log.w("LogFileManager", "flush failed", e);
        }
    }
}
