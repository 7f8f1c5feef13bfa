/*
 * Two helpers. The first is an Rx extension that runs work on the io scheduler and delivers
 * results on the Android main thread. The second turns epoch milliseconds into local date-time
 * text.
 */
package com.melvonex.whilelife.tools

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// 在 io 线程订阅，在主线程回调
fun <T : Any> Observable<T>.subscribeIoToMain(
    next: Consumer<in T>,
    error: Consumer<in Throwable>
) {
    // The Disposable from subscribe is not returned, so the caller keeps no handle to the
    // subscription.
    this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(next, error)
}

/**
 *  时间戳转格式 yyyy-MM-dd HH:mm
 */
fun formatTimestamp(file_created_timestamp: Long): String {
    // Seconds are dropped from the output.
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    // Uses the device's default zone at call time, so the same timestamp can print differently on
    // devices set to other zones.
    return LocalDateTime.ofInstant(
        Instant.ofEpochMilli(file_created_timestamp),
        ZoneId.systemDefault()
    ).format(formatter)
}
