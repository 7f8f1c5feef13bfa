// Stand-in for the mPaaS process info (not served): the main process is the one named like the package.
package com.alipay.dexpatch.m;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessInfo {
    private final Context context;

    public ProcessInfo(Context context) {
        this.context = context;
    }

    public boolean isMainProcess() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == Process.myPid()) {
                    return context.getPackageName().equals(p.processName);
                }
            }
        }
        return true;
    }
}
