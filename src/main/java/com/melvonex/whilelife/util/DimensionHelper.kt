package com.melvonex.whilelife.util

import android.content.Context

/** dp to pixel conversion for sizes set from code. */
object DimensionHelper {
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
