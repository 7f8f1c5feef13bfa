// Stand-in for the mPaaS logging SDK's device hardware info (not served): the total memory.
package com.alipay.mobile.common.logging.api;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceHWInfo {
    /** Total RAM in bytes, or -1 when it can't be read. */
    public static long getTotalMemory(Context context) {
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
