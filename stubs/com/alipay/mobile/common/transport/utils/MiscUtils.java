// Stand-in for the mPaaS transport's MiscUtils: gray-scale release by device id; whether a context is
// the client application's own (the app that hosts the mPaaS framework), and its main process.
package com.alipay.mobile.common.transport.utils;

import android.app.Application;
import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class MiscUtils {
    private MiscUtils() {
    }

    /**
     * A config of "T"/"true" or "F"/"false" holds for every device; a number n in 0..1000 turns
     * the switch on for the devices whose bucket (device id hash mod 1000) is below n.
     */
    public static boolean grayscaleUtdid(String utdid, String config) {
        if (config == null) return false;
        String c = config.trim();
        if (c.equalsIgnoreCase("T") || c.equalsIgnoreCase("true")) return true;
        if (c.equalsIgnoreCase("F") || c.equalsIgnoreCase("false") || c.isEmpty()) return false;
        try {
            return bucket(utdid) < Integer.parseInt(c);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static int bucket(String utdid) {
        return utdid == null ? 0 : Math.floorMod(utdid.hashCode(), 1000);
    }

    /** True when the context belongs to the client application that hosts the mPaaS framework. */
    public static boolean isInAlipayClient(Context context) {
        Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context != null && app != null && app.getPackageName().equals(context.getPackageName());
    }

    /** True in the process named after the package (the app's main process). */
    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(Application.getProcessName());
    }
}
