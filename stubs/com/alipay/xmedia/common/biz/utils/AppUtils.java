// Stand-in for the media SDK's app helper (com.alipay.xmedia.common.biz.utils.AppUtils): loading a
// native library.
package com.alipay.xmedia.common.biz.utils;

public class AppUtils {
    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
