package com.melvonex.whilelife.util

import android.content.Context

/**
 * The installed app's version name, as the About, check-version and debug screens show it.
 */
object AppInfo2 {
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun versionName(context: Context): String = getVersionName(context)
}
