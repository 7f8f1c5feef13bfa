/*
 * Holds a BleHeartRate fixed at construction and passes that same object to onUpdateHeartRate each
 * time it is invoked on a callback.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleHeartRate

class HandleUpdateHeartRate(private val heartRate: BleHeartRate) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onUpdateHeartRate(heartRate)
    }
}
