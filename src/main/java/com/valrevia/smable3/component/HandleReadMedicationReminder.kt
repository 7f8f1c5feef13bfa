/*
 * Holds a list of BleMedicationReminder and passes the list it was given, which may be empty, to
 * onReadMedicationReminder when invoked on a callback.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleMedicationReminder

class HandleReadMedicationReminder(private val medicationReminders: List<BleMedicationReminder>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadMedicationReminder(medicationReminders)
    }
}
