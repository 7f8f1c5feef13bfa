/*
 * Reads the app's external files path once, on first use.
 */
package com.melvonex.whilelife.tools

import com.blankj.utilcode.util.PathUtils

object ExternalFilesDir {
    val dirPath: String = PathUtils.getExternalAppFilesPath()

}
