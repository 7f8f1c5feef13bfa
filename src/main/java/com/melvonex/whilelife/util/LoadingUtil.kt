package com.melvonex.whilelife.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.melvonex.whilelife.dialog.CommonLoadingDialog

/**
 * One loading dialog at a time over the current screen, with a message; it closes itself after
 * [showLoading]'s timeout unless [dismissLoading] comes first.
 */
object LoadingUtil {
    private val handler = Handler(Looper.getMainLooper())
    private var dialog: CommonLoadingDialog? = null
    private val timeoutTask = Runnable { dismissLoading() }

    fun showLoading(context: Context, message: String, timeoutMillis: Long = 30_000L) {
        dismissLoading()
        dialog = CommonLoadingDialog(context, message = message).also { it.show() }
        handler.postDelayed(timeoutTask, timeoutMillis)
    }

    fun showLoading(context: Context, message: String, timeoutMillis: Int) =
        showLoading(context, message, timeoutMillis.toLong())

    fun dismissLoading() {
        handler.removeCallbacks(timeoutTask)
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }
}
