// Stand-in for the mPaaS logging SDK (com.alipay.mobile.common.logging): entry point to the loggers,
// all of which write to android.util.Log.
package com.alipay.mobile.common.logging.api;

public class LoggerFactory {
    private static final TraceLogger TRACE = new TraceLogger();
    private static final BehavorLogger BEHAVOR = new BehavorLogger();
    private static final MonitorLogger MONITOR = new MonitorLogger();
    private static final MpaasLogger MPAAS = new MpaasLogger();
    private static final LogContext CONTEXT = new LogContext();

    public static TraceLogger getTraceLogger() { return TRACE; }
    public static BehavorLogger getBehavorLogger() { return BEHAVOR; }
    public static MonitorLogger getMonitorLogger() { return MONITOR; }
    public static MpaasLogger getMpaasLogger() { return MPAAS; }
    public static LogContext getLogContext() { return CONTEXT; }
}
