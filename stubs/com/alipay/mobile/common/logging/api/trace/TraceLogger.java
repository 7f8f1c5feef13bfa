// Stand-in for the mPaaS trace logger interface (not served).
package com.alipay.mobile.common.logging.api.trace;

public interface TraceLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void error(String tag, String msg, Throwable tr);
}
