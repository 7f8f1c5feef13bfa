/*
 * Holds an Int state and passes it to onPowerSaveModeStateChange when invoked on a callback.
 */
package com.valrevia.smable3.component

class HandlePowerSaveModeStateChange(private val state: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onPowerSaveModeStateChange(state)
    }
}
