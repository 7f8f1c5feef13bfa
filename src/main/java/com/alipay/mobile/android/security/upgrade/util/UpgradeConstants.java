package com.alipay.mobile.android.security.upgrade.util;

/** Results of the "has a new version" checks. */
public class UpgradeConstants {
    public static final int HAS_NO_NEW_VERSION = 0;
    public static final int HAS_NEW_VERSION = 1;
    public static final int HAS_SOME_ERROR = -1;
}
