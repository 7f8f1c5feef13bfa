/*
 * Holds a medication alarm and forwards it to onMedicationAlarmUpdate each time it is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleMedicationAlarm

internal class MedicationAlarmUpdater(private val alarm: BleMedicationAlarm) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onMedicationAlarmUpdate(alarm)
}
