/*
 * Holds an integer value and, when invoked with a BleHandleCallback, passes it to
 * onReadOngoingDialogue.
 */
package com.valrevia.smable3.component

internal class ReadOngoingDialogueCallback(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadOngoingDialogue(value)
    }
}
