/*
 * Answers network questions from the active NetworkInfo of the application's ConnectivityManager;
 * when there is no connectivity service or no active network, each check returns false.
 */
package com.mpaas.cdp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class NetUtil {

    public static boolean isMobile() {
        NetworkInfo info = getNetType();
        if (info != null) {
            // Matches the type name case-insensitively, so "mobile" and "MOBILE" both count.
            return "MOBILE".equalsIgnoreCase(info.getTypeName());
        }
        return false;
    }

    public static boolean isWifi() {
        NetworkInfo info = getNetType();
        if (info != null) {
            return "WIFI".equalsIgnoreCase(info.getTypeName());
        }
        return false;
    }

    public static boolean isAvailable() {
        NetworkInfo info = getNetType();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static NetworkInfo getNetType() {
        NetworkInfo info = null;
        ConnectivityManager cm = (ConnectivityManager) LauncherApplicationAgent.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // Returns null when no network is active.
            info = cm.getActiveNetworkInfo();
        }

        return info;
    }

}
