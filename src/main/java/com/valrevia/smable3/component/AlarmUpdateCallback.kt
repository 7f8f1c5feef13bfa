/*
 * Captures one BleAlarm and hands it to the given handler's onAlarmUpdate each time it is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleAlarm

internal class AlarmUpdateCallback(
    private val alarm: BleAlarm) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onAlarmUpdate(alarm)
    }
}
