package com.alipay.mobile.rome.syncsdk.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

/**
 * The network the sync link runs on.
 */
public final class LongLinkNetInfoReceiver {
    private LongLinkNetInfoReceiver() {
    }

    /** True when the active network is a mobile (cellular) one. */
    public static boolean isMobileNet() {
        Context context = AppContextHelper.getApplicationContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
