/*
 * Holds a state integer and, when invoked with a BleHandleCallback, passes it to
 * onClassicBluetoothStateChange.
 */
package com.valrevia.smable3.component

internal class ClassicBluetoothStateChangeCallback(private val state: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onClassicBluetoothStateChange(state)
    }
}
