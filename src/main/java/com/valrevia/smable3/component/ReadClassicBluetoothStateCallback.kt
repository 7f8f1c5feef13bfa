/*
 * Holds a state integer and, when invoked with a BleHandleCallback, passes it to
 * onReadClassicBluetoothState.
 */
package com.valrevia.smable3.component

internal class ReadClassicBluetoothStateCallback(private val state: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadClassicBluetoothState(state)
    }
}
