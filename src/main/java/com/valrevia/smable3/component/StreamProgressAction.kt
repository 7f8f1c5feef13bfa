/*
 * Turns a stored stream progress record into the callback's separate progress arguments and
 * appends the key, so the receiver can tell which stream advanced.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.BleKey
import com.valrevia.smable3.entity.BleStreamProgress

/**
 * 流数据进度通知
 */
internal class StreamProgressAction(
    private val streamProgress: BleStreamProgress,
    private val bleKey: BleKey
) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        // A status of 0 becomes true, and any other status, for example 1, becomes false; the
        // error code, total and completed count pass through unchanged.
        it.onStreamProgress(
            streamProgress.mStatus == 0,
            streamProgress.mErrorCode,
            streamProgress.mTotal,
            streamProgress.mCompleted,
            bleKey
        )
    }
}
