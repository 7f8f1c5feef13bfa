// Stand-in for the mPaaS quinox framework's monitor-log flush. The logging stand-in writes each
// report at once, so nothing is held back to flush.
package com.alipay.mobile.quinox.utils;

public final class MonitorLogger {
    private MonitorLogger() {
    }

    public static void flush(boolean sync) {
    }
}
