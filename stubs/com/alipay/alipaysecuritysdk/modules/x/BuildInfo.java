// Stand-in for the APDID security SDK's build data reader (modules.x.BuildInfo): init() takes a
// fresh reading of android.os.Build, the getters give it back.
package com.alipay.alipaysecuritysdk.modules.x;

import android.os.Build;

public final class BuildInfo {
    private static String osVersion = "";
    private static String board = "";
    private static String incremental = "";
    private static String model = "";
    private static String sdk = "";
    private static String tags = "";

    private BuildInfo() {
    }

    public static synchronized void init() {
        osVersion = String.valueOf(Build.VERSION.RELEASE);
        board = String.valueOf(Build.BOARD);
        incremental = String.valueOf(Build.VERSION.INCREMENTAL);
        model = String.valueOf(Build.MODEL);
        sdk = String.valueOf(Build.VERSION.SDK_INT);
        tags = String.valueOf(Build.TAGS);
    }

    public static String getOsVersion() { return osVersion; }

    public static String getBoard() { return board; }

    public static String getVersionIncremental() { return incremental; }

    public static String getModel() { return model; }

    public static String getSdkVersion() { return sdk; }

    public static String getTags() { return tags; }
}
