package com.alipay.mobile.rome.syncsdk.util;

import android.content.Context;

/**
 * The application context the sync SDK works in; set when the sync service initializes.
 */
public final class AppContextHelper {
    private static volatile Context context;

    private AppContextHelper() {
    }

    public static void setApplicationContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getApplicationContext() {
        return context;
    }
}
