/*
 * Holds a BleTemperature fixed at construction and passes that same object to onUpdateTemperature
 * each time it is invoked on a callback.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleTemperature

class HandleUpdateTemperature(private val temperature: BleTemperature) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onUpdateTemperature(temperature)
    }
}
