// Stand-in for the scan camera service's debug switch (com.alipay.mobile.bqcscanservice.MPaasLogger).
package com.alipay.mobile.bqcscanservice;

public class MPaasLogger {
    private static boolean debuggable;

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void setDebuggable(boolean value) {
        debuggable = value;
    }
}
