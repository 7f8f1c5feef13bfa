/*
 * Reaches the framework through the LauncherApplicationAgent singleton, giving its
 * micro-application context, the Android application context, and services looked up by interface.
 */
package com.alipay.multimedia.widget.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * The framework's application context and services, for the GIF view.
 */
public class AppUtils {
    public static MicroApplicationContext getMicroApplicationContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public static Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static <T> T getService(Class<T> clazz) {
        // The lookup key is the interface's fully qualified class name, taken from
        // clazz.getName().
        return getMicroApplicationContext().findServiceByInterface(clazz.getName());
    }
}
