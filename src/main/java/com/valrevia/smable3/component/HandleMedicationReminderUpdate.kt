/*
 * Holds a BleMedicationReminder fixed at construction and passes that same object to
 * onMedicationReminderUpdate each time it is invoked on a callback.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleMedicationReminder

class HandleMedicationReminderUpdate(private val medicationReminder: BleMedicationReminder) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onMedicationReminderUpdate(medicationReminder)
    }
}
