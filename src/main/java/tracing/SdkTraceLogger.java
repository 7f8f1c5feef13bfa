package tracing;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Trace of the one-click sign-in SDK: each event with its key/value pairs is kept with the package
 * name and certifyId of the current flow, and flush() writes the kept events to the log.
 */
public final class SdkTraceLogger {
    public static final SdkTraceLogger instance = new SdkTraceLogger();

    public volatile String packageName;
    public volatile String certifyId;
    private final List<String> events = new ArrayList<>();

    /** event, then key, value, key, value ... */
    public void trace(String event, String... keyValues) {
        StringBuilder line = new StringBuilder(event).append(" certifyId=").append(certifyId);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            line.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        synchronized (events) {
            events.add(line.toString());
        }
    }

    public static void flush() {
        synchronized (instance.events) {
            for (String e : instance.events) Log.i("SdkTraceLogger", instance.packageName + " " + e);
            instance.events.clear();
        }
    }
}
