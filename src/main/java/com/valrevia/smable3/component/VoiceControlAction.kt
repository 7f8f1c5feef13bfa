/*
 * Captures a voice control integer and reports it through the callback's read handler.
 */
package com.valrevia.smable3.component

internal class VoiceControlAction(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadVoiceControl(value)
    }
}
