/*
 * Rates the device from the activity manager's memory figures into one of two levels.
 */
package com.mpaas.cdp.util;

import android.app.ActivityManager;
import android.content.Context;

import com.mpaas.cdp.api.MCdpApi;

public class DevicePerformUtil {
    /** 1 for a low-end device (the system says low-RAM, or under 2 GB of memory), else 2. */
    public static int getDeviceLevel() {
        Context context = MCdpApi.API.api().getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no activity manager, the device is treated as not low-end.
        if (am == null) {
            return 2;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // A totalMem of 0 is treated as unknown, not as low; 2L keeps the 2 GB product in long,
        // because 2^31 overflows int.
        boolean low = am.isLowRamDevice() || (info.totalMem > 0 && info.totalMem < 2L * 1024 * 1024 * 1024);
        return low ? 1 : 2;
    }
}
