package com.alipay.mobile.rome.syncsdk.util;

import android.content.Context;

import com.alipay.mobile.common.transport.utils.NetworkUtils;

/**
 * Network state as the sync link reads it.
 */
public final class NetInfoHelper {
    private NetInfoHelper() {
    }

    public static boolean isNetAvailable(Context context) {
        return context != null && NetworkUtils.isNetworkAvailable(context);
    }
}
