/*
 * Returns the status bar height from the system dimension resource, caching it in a static field
 * after the first nonzero read; isSupport always returns true.
 */
package com.mpaas.cdp.util;

import android.content.Context;

public class StatusBarUtil {
    private static int translucentBlack = 0x33000000;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == 0) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private static int statusBarHeight = 0;
    public static boolean isSupport() {
        return true;
    }
}
