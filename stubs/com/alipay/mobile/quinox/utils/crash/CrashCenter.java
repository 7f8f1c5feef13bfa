// Stand-in for the quinox framework's crash records (not served): no start-up crash is recorded here.
package com.alipay.mobile.quinox.utils.crash;

public class CrashCenter {
    public static boolean isLastProcessStartupCrash() {
        return false;
    }
}
