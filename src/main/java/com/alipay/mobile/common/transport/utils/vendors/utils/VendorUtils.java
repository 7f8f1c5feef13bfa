/*
 * Answers device-maker checks from Build.MANUFACTURER and looks up the app's own uid through the
 * package manager. Each check upper-cases and searches the manufacturer string only on its first
 * call, then keeps the answer in a static Boolean.
 */
package com.alipay.mobile.common.transport.utils.vendors.utils;

import android.content.Context;
import android.os.Build;

import com.alipay.mobile.common.transport.utils.LogCatUtil;

import java.util.Locale;

public class VendorUtils {
    /**
     * Each cache is null until its check first runs; after that the stored answer is returned
     * without reading the manufacturer again.
     */
    private static Boolean honorSystemCache;
    private static Boolean oppoSystemCache;
    private static Boolean vivoSystemCache;

    public static int getUid(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).uid;
        } catch (Throwable ex) {
            LogCatUtil.error("VendorUtils", "getUid ex= " + ex.toString());
            // -1 is returned whenever the lookup throws, so callers must treat a negative uid as
            // unknown.
            return -1;
        }
    }

    public static boolean isOppoSystem() {
        if (oppoSystemCache == null) {
            String upperCase = Build.MANUFACTURER.toUpperCase();
            boolean isOppo = true;
            // Matching is by substring on the upper-cased manufacturer: any one of three names
            // makes the answer true, and it becomes false only when all three are absent.
            if (!upperCase.contains("OPPO")) {
                if (!upperCase.contains("REALME")) {
                    if (!upperCase.contains("ONEPLUS")) {
                        isOppo = false;
                    }
                }
            }
            oppoSystemCache = Boolean.valueOf(isOppo);
        }
        return oppoSystemCache.booleanValue();
    }

    public static boolean isVivoSystem() {
        if (vivoSystemCache == null) {
            vivoSystemCache = Boolean.valueOf(Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains("VIVO"));
        }
        return vivoSystemCache.booleanValue();
    }

    public static boolean isHonorSystem() {
        if (honorSystemCache == null) {
            honorSystemCache = Boolean.valueOf(Build.MANUFACTURER.toUpperCase().contains("HONOR"));
        }
        return honorSystemCache.booleanValue();
    }
}
