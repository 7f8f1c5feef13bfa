/*
 * Holds a BleBloodPressure fixed at construction and passes that same object to
 * onUpdateBloodPressure each time it is invoked on a callback.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleBloodPressure

class HandleUpdateBloodPressure(private val bloodPressure: BleBloodPressure) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onUpdateBloodPressure(bloodPressure)
    }
}
