package com.mpaas.cube.adapter.api.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Facts about the running app that the cube adapter asks for.
 */
public class MPCubeKernelUtils {

    /**
     * True for a debuggable build.
     */
    public static boolean isDebug() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
