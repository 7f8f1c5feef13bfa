package com.melvonex.whilelife.util

import java.util.concurrent.ConcurrentHashMap

/**
 * 通用防抖工具类，基于 key 维度的节流。
 */
object ActionThrottle {

    private val lastExecutionTimes = ConcurrentHashMap<Any, Long>()

    /**
     * 基于 key 的防抖执行：在 [intervalMillis] 内同一个 [key] 只会执行一次 [action]。
     *
     * @param key 防抖粒度标识，建议使用业务语义化常量
     * @param intervalMillis 防抖间隔（毫秒）
     * @param action 需要执行的操作
     */
    fun runThrottled(key: Any, intervalMillis: Long, action: () -> Unit) {
        // The first call for a key always runs. Later calls for the same key within intervalMillis
        // return without running action.
        val currentTime = System.currentTimeMillis()
        val lastTime = lastExecutionTimes[key]
        if (lastTime != null && currentTime - lastTime < intervalMillis) return
        // The time is stored before action runs, so the interval still starts if action throws.
        lastExecutionTimes[key] = currentTime
        action.invoke()
    }
}
