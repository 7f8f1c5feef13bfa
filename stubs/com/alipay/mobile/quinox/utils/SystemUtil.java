// Stand-in for the mPaaS quinox framework's system helpers: the app is in the background when its
// own process is not listed with foreground importance.
package com.alipay.mobile.quinox.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class SystemUtil {
    private SystemUtil() {
    }

    public static boolean isAppOnBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
