// Stand-in for the mPaaS upgrade SDK's DensityUtil, which is not served: dp to pixels.
package com.alipay.mobile.upgrade.widget.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
