// Stand-in for the AndFix hot-patch engine's device checks (the engine can't be had): reads the
// CPU ABI and system properties of the running device.
package com.alipay.euler.andfix;

import android.os.Build;

public final class Compat {
    private Compat() {
    }

    public static boolean isX86CPU() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("x86")) return true;
        }
        return false;
    }

    public static boolean isYunOS() {
        String vm = System.getProperty("java.vm.name");
        return (vm != null && vm.toLowerCase().contains("lemur")) || System.getProperty("ro.yunos.version") != null;
    }

    public static boolean isAOC() {
        return System.getProperty("ro.yunos.vm.name") != null;
    }
}
