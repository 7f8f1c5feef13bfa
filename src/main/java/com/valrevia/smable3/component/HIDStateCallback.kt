/*
 * Forwards the captured HID state Int unchanged to the handler's onHIDState.
 */
package com.valrevia.smable3.component

internal class HIDStateCallback(
    private val state: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onHIDState(state)
    }
}
