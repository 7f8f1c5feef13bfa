/*
 * Passes the captured Int unchanged to the handler's onHIDValueChange when invoked.
 */
package com.valrevia.smable3.component

internal class HIDValueChangeCallback(
    private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onHIDValueChange(value)
    }
}
