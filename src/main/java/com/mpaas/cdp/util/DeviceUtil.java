/*
 * Reads screen, status bar and navigation bar sizes in pixels and converts pixels to
 * density-independent units. Navigation bar height is the gap between the display's real height
 * and the height reported for app content, with a vivo-specific early exit that consults a hidden
 * window manager call and a secure setting. The full screen height is cached in a static field
 * after the first successful read, while the status bar height is read from the system dimension
 * resource on each call.
 */
package com.mpaas.cdp.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.cdp.api.MCdpApi;

import java.lang.reflect.Method;

public class DeviceUtil {

    /**
     * Zero means not yet read; getScreenHeight fills it once getRealMetrics succeeds.
     */
    private static int cachedScreenHeight;

    public static int px2dip(Context context, double pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to nearest: 301 px at density 2.0 gives 150.5 + 0.5
        // = 151.
        return (int) (pxValue / scale + 0.5f);
    }

    static private boolean isGestureNavigationOn(Context c) {
        // A missing setting counts as 0, so gesture navigation is treated as off.
        return (Settings.Secure.getInt(c.getContentResolver(), "navigation_gesture_on", 0) != 0);
    }

    public static boolean deviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        try {
            // Reaches the hidden WindowManagerGlobal service by reflection; any failure along the
            // way is printed and the method reports false.
            Method windowManagerService = Class.forName("android.view.WindowManagerGlobal").getDeclaredMethod("getWindowManagerService");
            windowManagerService.setAccessible(true);
            Object wms = windowManagerService.invoke(null);
            Method hasNavigationBarMethod = wms.getClass().getDeclaredMethod("hasNavigationBar");
            hasNavigationBarMethod.setAccessible(true);
            hasNavigationBar = (Boolean) hasNavigationBarMethod.invoke(wms);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    /**
     * 获取导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        // On vivo devices, returns 0 before measuring when no navigation bar is reported or
        // gesture navigation is on.
        if (Build.BRAND.toLowerCase().equals("vivo") || Build.MANUFACTURER.toLowerCase().equals("vivo")) {
            if (!deviceHasNavigationBar() || isGestureNavigationOn(context)) {
                return 0;
            }
        }

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            Display d = windowManager.getDefaultDisplay();

            if (d != null) {
                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                d.getRealMetrics(realDisplayMetrics);

                int realHeight = realDisplayMetrics.heightPixels;

                DisplayMetrics displayMetrics = new DisplayMetrics();
                d.getMetrics(displayMetrics);


                int displayHeight = displayMetrics.heightPixels;

                Point realSize = new Point();
                Point displaySize = new Point();

                d.getSize(displaySize);
                d.getRealSize(realSize);

                // For example a real height of 2400 and a content height of 2280 gives 120; equal
                // heights fall through to 0.
                if (realHeight > displayHeight) {
                    return realHeight - displayHeight;
                }
            }
        }

        return 0;

    }

    public static int getStatusBarHeight() {

        Resources resources = LauncherApplicationAgent.getInstance().getApplicationContext().getResources();

        int result = 0;
        try {
            int resourceId = resources.getIdentifier("status_bar_height",
                    "dimen", "android");
            // getIdentifier returns 0 when the resource is absent, leaving the result at 0.
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {

        }

        return result;
    }

    public static int getScreenHeight() { // 此方法获取屏幕高度即使有不规则屏也不会被自己截取，所以建议使用它而不是系统方法
        if (cachedScreenHeight != 0) {
            return cachedScreenHeight;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) MCdpApi.API.api().getApplicationContext().
                getSystemService(Context.WINDOW_SERVICE);

        // Returns 0 without caching, so a later call tries again.
        if (windowManager == null) {
            return 0;
        }
        Display d = windowManager.getDefaultDisplay();

        try {
            d.getRealMetrics(displayMetrics);
            // If getRealMetrics throws, the cache stays 0 and the next call repeats the lookup.
            cachedScreenHeight = displayMetrics.heightPixels;
        } catch (Throwable ignored) {
        }
        return cachedScreenHeight;
    }

}
