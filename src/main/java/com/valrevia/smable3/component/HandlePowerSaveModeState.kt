/*
 * Holds an Int state and passes it to onPowerSaveModeState when invoked on a callback.
 */
package com.valrevia.smable3.component

class HandlePowerSaveModeState(private val state: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onPowerSaveModeState(state)
    }
}
