/*
 * Holds BleSosCallLog entries and passes them to onReadSosCallLog when applied to a handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleSosCallLog

internal class ReadSosCallLogCallback(private val callLogs: List<BleSosCallLog>) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadSosCallLog(callLogs)
}
