/*
 * Holds an Int id and passes it to onMedicationReminderDelete when invoked on a callback.
 */
package com.valrevia.smable3.component

class HandleMedicationReminderDelete(private val id: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onMedicationReminderDelete(id)
    }
}
