// Stand-in for the mPaaS quinox framework's startup guard: keeps the pending flags of the start.
package com.alipay.mobile.quinox.startup;

public final class StartupSafeguard {
    private static final StartupSafeguard INSTANCE = new StartupSafeguard();
    private volatile boolean startupPending;
    private volatile boolean internalPreparePending;

    public static StartupSafeguard getInstance() {
        return INSTANCE;
    }

    public void setStartupPending(boolean pending) {
        startupPending = pending;
    }

    public void setInternalPreparePending(boolean pending) {
        internalPreparePending = pending;
    }
}
