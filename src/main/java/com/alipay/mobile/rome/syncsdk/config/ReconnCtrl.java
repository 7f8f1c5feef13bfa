package com.alipay.mobile.rome.syncsdk.config;

/**
 * Reconnection state of the sync link: the connect sequence, failures counted toward the limit,
 * what started the connect, and whether the link was stopped on purpose.
 */
public final class ReconnCtrl {
    /** Past this many failures the link is no longer connected again by itself. */
    static final int MAX_FAIL_COUNT = 5;

    private static volatile int connSeq;
    private static volatile int failCount;
    private static volatile String connAction;
    private static volatile boolean forceStopped;

    private ReconnCtrl() {
    }

    public static synchronized int addConnSeq() {
        return ++connSeq;
    }

    public static int getConnSeq() {
        return connSeq;
    }

    public static synchronized void addFailCount() {
        failCount++;
    }

    public static boolean isReconnEnable() {
        return failCount < MAX_FAIL_COUNT;
    }

    public static String getConnAction() {
        return connAction;
    }

    public static void setConnAction(String action) {
        connAction = action;
    }

    public static boolean isForceStopped() {
        return forceStopped;
    }

    /** Stopped on purpose: no timer connects the link again; a connect asked for clears it and the failures. */
    public static synchronized void setForceStopped(boolean stopped) {
        forceStopped = stopped;
        if (!stopped) {
            failCount = 0;
        }
    }
}
