// Stand-in for the mPaaS disk util (not served): sizes of the data partition.
package com.alipay.mobile.quinox.utils;

import android.os.Environment;
import android.os.StatFs;

public class DiskUtil {
    public static long getAppAvailableSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getTotalSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }
}
