/*
 * Returns the MD5 hex of this app's installed APK file via MD5Util. It swallows every exception
 * and returns null instead, including when the file cannot be hashed.
 */
package com.alipay.mobile.android.security.upgrade.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** The installed APK of this app. */
public class ClientFileUtils {
    public static String getApkMD5() {
        try {
            return MD5Util.md5sum(LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationInfo().sourceDir);
        } catch (Exception e) {
            return null;
        }
    }
}
