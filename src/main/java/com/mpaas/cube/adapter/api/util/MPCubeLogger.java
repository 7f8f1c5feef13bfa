/*
 * Static wrappers that pass tagged messages to the framework trace logger at debug, warn or error
 * level, so adapter code needs no logger lookup.
 */
package com.mpaas.cube.adapter.api.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The cube adapter's log, written through the trace logger.
 */
public class MPCubeLogger {

    public static void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        LoggerFactory.getTraceLogger().error(tag, tr);
    }

    /**
     * FileUtils.read uses this overload to log the failing path with its exception.
     */
    public static void e(String tag, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().error(tag, msg, tr);
    }
}
