package com.melvonex.whilelife.tools

import e5.l_2
import app.functional.g_2
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// 在 io 线程订阅，在主线程回调
fun <T> l_2<T>.subscribeIoToMain(
    next: g_2<in T>,
    error: g_2<in Throwable>
) {
    this.j(n5.a_2.a()).c(g5.a_2.a()).g(next, error)
}

/**
 *  时间戳转格式 yyyy-MM-dd HH:mm
 */
fun formatTimestamp(file_created_timestamp: Long): String {
    // A new formatter is built on every call. The result depends on the device time zone: epoch
    // millisecond 0 formats as "1970-01-01 08:00" in a UTC+8 zone.
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    return LocalDateTime.ofInstant(
        Instant.ofEpochMilli(file_created_timestamp),
        ZoneId.systemDefault()
    ).format(formatter)
}
