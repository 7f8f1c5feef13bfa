/*
 * Holds a BlePower2 and delivers it to the handler's onReadPower2 each time it is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BlePower2

internal class ReadPower2Callback(
    private val power2: BlePower2) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadPower2(power2)
    }
}
