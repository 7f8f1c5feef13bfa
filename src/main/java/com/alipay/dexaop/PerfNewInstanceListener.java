/*
 * Times each new-instance callback of a wrapped listener and reports the elapsed nanoseconds under
 * the listener's class name and the point id. A V2 listener also gets the point id; a plain one
 * gets only the new object.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.proxy.NewInstanceListener;
import com.alipay.dexaop.proxy.NewInstanceListenerV2;

/** Wraps a new-instance listener while perf sampling is on and reports the time it takes. */
class PerfNewInstanceListener implements NewInstanceListenerV2 {
    /**
     * Set to true each time a wrapper is built; nothing here sets it back to false.
     */
    static volatile boolean sUsed;
    final NewInstanceListener mOrigin;
    private final String pid;

    PerfNewInstanceListener(NewInstanceListener origin, String pid) {
        this.mOrigin = origin;
        this.pid = pid;
        sUsed = true;
    }

    @Override
    public void onNewInstance(Object newInstance) {
        // The one-argument form goes through the timed two-argument path, using the point id given
        // at construction.
        onNewInstance(newInstance, pid);
    }

    @Override
    public void onNewInstance(Object newInstance, String pointId) {
        long start = System.nanoTime();
        if (mOrigin instanceof NewInstanceListenerV2) {
            ((NewInstanceListenerV2) mOrigin).onNewInstance(newInstance, pointId);
        } else {
            mOrigin.onNewInstance(newInstance);
        }
        PerfRecorder.report(mOrigin.getClass().getName(), pointId, System.nanoTime() - start, 0);
    }
}
