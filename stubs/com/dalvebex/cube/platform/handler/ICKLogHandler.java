// Stand-in for the card render engine (not served, not rebuilt): the engine's log handler contract.
package com.dalvebex.cube.platform.handler;

import android.content.Context;

public interface ICKLogHandler {
    void log(Context context, int level, String tag, String message, Throwable tr);

    void jsLog(Context context, String log);
}
