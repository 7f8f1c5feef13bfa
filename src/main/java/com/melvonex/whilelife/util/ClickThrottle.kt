/*
 * Blocks a click when fewer than intervalMillis have passed since the time kept in the caller's
 * one-element array, and stores the new time only for clicks it lets through.
 */
package com.melvonex.whilelife.util

/**
 * 防抖点击工具类，用于防止按钮在短时间内被重复点击。
 */
object ClickThrottle {

    /**
     * 判断是否需要防抖拦截当前点击。
     */
    fun isRapidClick(lastClickTimeRef: LongArray, intervalMillis: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        return if (currentTime - lastClickTimeRef[0] < intervalMillis) {
            true
        } else {
            lastClickTimeRef[0] = currentTime
            false
        }
    }
}
