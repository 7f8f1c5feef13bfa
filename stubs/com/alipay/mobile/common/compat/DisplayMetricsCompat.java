// Stand-in for the mPaaS DisplayMetricsCompat (not served): the screen size in pixels.
package com.alipay.mobile.common.compat;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class DisplayMetricsCompat {
    public static Pair<Integer, Integer> getScreenWidthAndHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
