// Stand-in for the mPaaS transport's SwitchGrayscaleUtil: gray-scale release by device id, where
// a negative number -n turns the switch off for the devices below n and on for the rest.
package com.alipay.mobile.common.transport.utils;

public final class SwitchGrayscaleUtil {
    private SwitchGrayscaleUtil() {
    }

    public static boolean grayscaleUtdidForNegative(String utdid, String config) {
        if (config != null && config.trim().startsWith("-")) {
            try {
                return MiscUtils.bucket(utdid) >= -Integer.parseInt(config.trim());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return MiscUtils.grayscaleUtdid(utdid, config);
    }
}
