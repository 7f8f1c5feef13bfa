/*
 * Holds a medication alarm and reports it as added through onMedicationAlarmAdd on each
 * invocation.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleMedicationAlarm

internal class MedicationAlarmAdder(private val alarm: BleMedicationAlarm) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onMedicationAlarmAdd(alarm)
}
