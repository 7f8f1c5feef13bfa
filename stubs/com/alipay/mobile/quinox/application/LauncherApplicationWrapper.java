// Stand-in for the quinox framework's application wrapper (not served): the VM runs multidex apps
// natively, so nothing waits for an install, and hot patches are not delayed.
package com.alipay.mobile.quinox.application;

public class LauncherApplicationWrapper {
    private static final LauncherApplicationWrapper INSTANCE = new LauncherApplicationWrapper();

    public static LauncherApplicationWrapper getInstance() {
        return INSTANCE;
    }

    public static boolean isVMCapable() {
        return true;
    }

    public void tryWaitInstallMultiDex() {
    }

    public long getPatchTimeDelayed() {
        return 0L;
    }
}
