// Stand-in for the mPaaS logging SDK: reads an SDK's VERSION_NAME from its BuildConfig class.
package com.alipay.mobile.common.logging.api.utils;

public class SdkVersionUtil {
    public static String getVersion(String buildConfigClass) {
        try {
            return String.valueOf(Class.forName(buildConfigClass).getField("VERSION_NAME").get(null));
        } catch (Throwable t) {
            return "";
        }
    }
}
