/*
 * Converts between dp and screen pixels using the display density, rounding to the nearest pixel:
 * at density 2.75, 10 dp gives 28 px.
 */
package com.mpaas.onelogin.utils;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
