// Stand-in for the mPaaS foreground/background watcher (not served): registered callbacks are told of each move.
package com.alipay.mobile.common.fgbg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcessFgBgWatcher {
    private static final ProcessFgBgWatcher INSTANCE = new ProcessFgBgWatcher();
    private final List<FgBgCallback> callbacks = new CopyOnWriteArrayList<>();

    public static ProcessFgBgWatcher getInstance() {
        return INSTANCE;
    }

    public void registerCallback(FgBgCallback callback) {
        callbacks.add(callback);
    }

    public void moveTo(boolean background, String processName) {
        for (FgBgCallback c : callbacks) {
            if (background) {
                c.onMoveToBackground(processName);
            } else {
                c.onMoveToForeground(processName);
            }
        }
    }

    public interface FgBgCallback {
        void onMoveToBackground(String processName);

        void onMoveToForeground(String processName);
    }
}
