/*
 * Captures a list of alarms and passes that list, which may be empty, to the handler's
 * onReadAlarm.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleAlarm

internal class ReadAlarmCallback(
    private val alarms: List<BleAlarm>) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadAlarm(alarms)
    }
}
