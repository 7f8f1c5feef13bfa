package com.alipay.mobile.rome.syncservice.sync.register;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The biz register of each app, by app name; a packet without an app name belongs to the main app.
 * The Java side keeps one register per app, so the merged register is that same one.
 */
public final class BizRegistryManager {
    private static final Map<String, AppRegister> REGISTERS = new ConcurrentHashMap<>();

    private BizRegistryManager() {
    }

    public static AppRegister getRegister(String appName) {
        if (TextUtils.isEmpty(appName)) {
            appName = LongLinkAppInfo.getInstance().getMainAppName();
        }
        if (TextUtils.isEmpty(appName)) {
            appName = LongLinkAppInfo.DEFAULT_APP_NAME;
        }
        AppRegister register = REGISTERS.get(appName);
        if (register == null) {
            synchronized (REGISTERS) {
                register = REGISTERS.get(appName);
                if (register == null) {
                    register = new AppRegister(appName);
                    REGISTERS.put(appName, register);
                }
            }
        }
        return register;
    }

    public static AppRegister getMergedRegister(String appName) {
        return getRegister(appName);
    }

    public static AppRegister getInstance(String appName) {
        return getRegister(appName);
    }
}
