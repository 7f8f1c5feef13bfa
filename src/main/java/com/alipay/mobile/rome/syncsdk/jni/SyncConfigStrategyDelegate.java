/*
 * Static pass-throughs that forward boolean, numeric, string and list-membership config lookups to
 * the SwitchCenter singleton, so callers need no instance to hold; defaults and missing keys
 * behave as SwitchCenter decides.
 */
package com.alipay.mobile.rome.syncsdk.jni;

import com.alipay.mobile.rome.syncsdk.config.SwitchCenter;

public class SyncConfigStrategyDelegate {

    public static boolean getBoolConfig(String key) {
        return SwitchCenter.getInstance().getBoolConfig(key);
    }

    public static long getNumberConfig(String key, long defValue) {
        return SwitchCenter.getInstance().getNumberConfig(key, defValue);
    }

    public static String getStringConfig(String key) {
        return SwitchCenter.getInstance().getStringConfig(key);
    }

    public static boolean isValueInListConfig(String key, String value) {
        return SwitchCenter.getInstance().isValueInListConfig(key, value);
    }
}
