package com.alipay.mobile.nebulauc.util;

/**
 * Switches of the UC web core integration.
 */
public class CommonUtil {
    /** True when the 5.0 core is built in, which needs no preset or downloaded core. */
    public static boolean UC_5_0 = false;
}
