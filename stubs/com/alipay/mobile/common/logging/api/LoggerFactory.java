// Stand-in for the mPaaS logging SDK's entry point (com.alipay.mobile.common.logging.api.LoggerFactory):
// every logger writes to android.util.Log. init(context) is called by the framework stand-in at start.
package com.alipay.mobile.common.logging.api;

import android.content.Context;

import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;
import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class LoggerFactory {
    private static final TraceLogger TRACE = new TraceLogger();
    private static final BehavorLogger BEHAVOR = new BehavorLogger();
    private static final MonitorLogger MONITOR = new MonitorLogger();
    private static final MpaasLogger MPAAS = new MpaasLogger();
    private static volatile Context context;
    private static volatile LogContext logContext;
    private static volatile ProcessInfo processInfo;

    public static synchronized void init(Context ctx) {
        if (context == null && ctx != null) context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static Context context() {
        if (context == null) init(LauncherApplicationAgent.getInstance().getApplicationContext());
        return context;
    }

    public static TraceLogger getTraceLogger() { return TRACE; }

    public static BehavorLogger getBehavorLogger() { return BEHAVOR; }

    public static MonitorLogger getMonitorLogger() { return MONITOR; }

    public static MpaasLogger getMpaasLogger() { return MPAAS; }

    public static synchronized LogContext getLogContext() {
        if (logContext == null) logContext = new LogContext(context());
        return logContext;
    }

    public static synchronized ProcessInfo getProcessInfo() {
        if (processInfo == null) processInfo = new ProcessInfo(context());
        return processInfo;
    }
}
