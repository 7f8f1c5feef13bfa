package com.alipay.mobile.android.security.upgrade.util;

/** Optional app-supplied source of the installed APK's MD5 (registered through MPProxy). */
public interface ApkMd5Proxy {
    String getApkMd5();
}
