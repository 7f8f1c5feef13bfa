/*
 * Forwards log messages under one fixed tag to the log API obtained from MCdpApi, one method per
 * level. Most methods return early when enabled is false and drop null messages; the Throwable
 * overloads turn the error into text first.
 */
package com.mpaas.cdp.util;

import com.mpaas.cdp.api.MCdpApi;

public class AdLog {
    /**
     * Starts true; nothing in this class assigns it afterwards, and isSwitch reports it.
     */
    private static boolean enabled = true;
    private static String tag = "Advertisement";

    public static boolean isSwitch() {

        return enabled;
    }

    public static void v(String s) {
        if (!enabled)
            return;
        if (s != null) {
            MCdpApi.API.api().getCdpLogApi().v(tag, s);
        }
    }

    public static void d(String s) {
        if (!enabled) {
            return;
        }
        if (s != null) {
            MCdpApi.API.api().getCdpLogApi().d(tag, s);
        }
    }

    public static void i(String s) {
        if (!enabled) {
            return;
        }
        if (s != null) {
            MCdpApi.API.api().getCdpLogApi().i(tag, s);
        }
    }

    public static void w(String s) {
        if (!enabled)
            return;
        if (s != null) {
            MCdpApi.API.api().getCdpLogApi().w(tag, s);
        }
    }

    public static void e(String s) {
        if (!enabled) {
            return;
        }
        if (s != null) {
            MCdpApi.API.api().getCdpLogApi().e(tag, s);
        }
    }

    public static void printStackTraceAndMore(Throwable t) {
    }

    public static void e(Throwable t) {
        // A null throwable logs an empty string; a throwable with a null message reaches e(String)
        // as null and logs nothing.
        e(t == null ? "" : t.getMessage());
    }

    public static void w(Throwable t) {
        // Builds toString() followed by each stack frame and a newline, then logs it regardless of
        // enabled; t must be non-null.
        String s = t.toString();
        for (int i = 0; i < t.getStackTrace().length; i++) {
            s += t.getStackTrace()[i] + "\n";
        }

        MCdpApi.API.api().getCdpLogApi().w(tag, s);
    }

    public static void e(String s, Throwable t) {
        if (!enabled) {
            return;
        }
        if (s != null) {
            // Passes the throwable to the log API along with the message; a null message skips the
            // call even when t is set.
            MCdpApi.API.api().getCdpLogApi().e(tag, s, t);
        }
    }

    public static void w(String s, String s2) {
        if (!enabled)
            return;
        if (s != null) {
            MCdpApi.API.api().getCdpLogApi().w(tag, s);
        }
    }
}
