// Stand-in for the APM full-link tracer (not served): traces and sections go to android.util.Log.
package com.alipay.mobile.monitor.spider.apm;

import android.util.Log;

import java.util.Arrays;

public class SpiderFullLinkBridge {
    private static final String TAG = "Spider";

    public static void start(String biz) { Log.d(TAG, "start " + biz); }

    public static void startSection(String biz, String section) { Log.d(TAG, "start " + biz + "/" + section); }

    public static void endSection(String biz, String section) { Log.d(TAG, "end " + biz + "/" + section); }

    public static void justEnd(String biz) { Log.d(TAG, "end " + biz); }

    public static void addProperty(String biz, String key, String value) { Log.d(TAG, biz + " " + key + "=" + value); }

    public static void dumpSpiderweb(String[] bizs) { Log.d(TAG, "dump " + Arrays.toString(bizs)); }
}
