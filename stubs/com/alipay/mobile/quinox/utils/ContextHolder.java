// Stand-in for the quinox framework's context holder (not served): the application context of the
// logging stand-in.
package com.alipay.mobile.quinox.utils;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class ContextHolder {
    public static Context getContext() {
        return LoggerFactory.getLogContext().getApplicationContext();
    }
}
