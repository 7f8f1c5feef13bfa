/*
 * Holds the list of alarms as given and passes the whole list to onReadMedicationAlarm.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleMedicationAlarm

internal class MedicationAlarmsReader(private val alarms: List<BleMedicationAlarm>) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadMedicationAlarm(alarms)
}
