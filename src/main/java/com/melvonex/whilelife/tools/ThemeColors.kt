/*
 * Holds a fixed primary color and returns it from getThemeColor; the context argument and the
 * level fields are not read.
 */
package com.melvonex.whilelife.tools

import android.content.Context
import android.graphics.Color

object ThemeColors {

    private var primaryColor: Int = Color.parseColor("#A5FF76")
    private var alphaLevel: Float = 0.114f
    private var glowLevel: Float = 0.478f
    private var shadeLevel: Float = 0.988f


    fun getThemeColor(context: Context): Int {
        return primaryColor
    }
}
