/*
 * Carries only an alarm id and passes it to onMedicationAlarmDelete when invoked.
 */
package com.valrevia.smable3.component

internal class MedicationAlarmDeleter(private val id: Int) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onMedicationAlarmDelete(id)
}
