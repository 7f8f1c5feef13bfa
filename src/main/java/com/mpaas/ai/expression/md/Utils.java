/*
 * Static helpers that convert dp to pixels and check whether an activity can still be used.
 */
package com.mpaas.ai.expression.md;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.ai.kernel.common.MALogger;

public class Utils {
    private static final String TAG = "MA_Utils";

    public static int dpToPx(Context context, float dp) {
        if (context != null) {
            // Example: 16 dp at density 2.75 gives 44 px after rounding.
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        } else {
            MALogger.i(TAG, "dpToPx context == null, return dp*2");
            // With no context, a fixed density of 2 is assumed, so 16 dp becomes 32 px.
            return Math.round(dp * 2.0F);
        }
    }

    public static int dpToPx(float dp) {
        // Same rounding as the overload above, but the density comes from the application context
        // supplied by LoggerFactory.
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }
}
