package com.ant.glasses.sdk.util

import android.os.Handler
import android.os.Looper

/** Runs one task again and again on the main thread until stopped. */
class PollingUtil private constructor() {
    private val mHandler = Handler(Looper.getMainLooper())
    private var mTask: Runnable? = null

    /** Runs [task] every [periodMs], the first time at once when [immediate]. A running poll is replaced. */
    fun startMainPolling(periodMs: Long, task: () -> Unit, immediate: Boolean) {
        stopPolling()
        val runnable = object : Runnable {
            override fun run() {
                if (mTask !== this) return
                task()
                if (mTask === this) mHandler.postDelayed(this, periodMs)
            }
        }
        mTask = runnable
        if (immediate) mHandler.post(runnable) else mHandler.postDelayed(runnable, periodMs)
    }

    fun stopPolling() {
        mTask?.let { mHandler.removeCallbacks(it) }
        mTask = null
    }

    fun isPolling(): Boolean = mTask != null

    companion object {
        private val INSTANCE = PollingUtil()

        @JvmStatic
        fun getInstance(): PollingUtil = INSTANCE
    }
}
