/*
 * Captures a BleRelaxReminder and passes it to the handler's onReadRelaxReminder when invoked with
 * that handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleRelaxReminder

internal class ReadRelaxReminderCallback(
    private val relaxReminder: BleRelaxReminder) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadRelaxReminder(relaxReminder)
    }
}
