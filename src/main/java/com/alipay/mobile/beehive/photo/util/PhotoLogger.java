/*
 * Static wrappers over the platform trace logger for the photo code. d, w and e forward a tagged
 * message at debug, warn and error level; debug and error are aliases of d and e. warn(tag,
 * Throwable) logs an exception at warn level.
 */
package com.alipay.mobile.beehive.photo.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Log of the beehive photo parts, through the trace logger.
 */
public class PhotoLogger {
    public static void d(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void w(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
    }

    public static void warn(String tag, Throwable cause) {
        LoggerFactory.getTraceLogger().warn(tag, cause);
    }

    public static void e(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
