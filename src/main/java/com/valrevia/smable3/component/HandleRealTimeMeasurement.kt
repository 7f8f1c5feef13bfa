/*
 * Holds a BleRealTimeMeasurement fixed at construction and passes that same object to
 * onRealTimeMeasurement each time it is invoked on a callback.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleRealTimeMeasurement

class HandleRealTimeMeasurement(private val realTimeMeasurement: BleRealTimeMeasurement) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onRealTimeMeasurement(realTimeMeasurement)
    }
}
