/*
 * Stores a pressure timing measurement set at construction and forwards that instance to
 * onReadPressureTimingMeasurement on every invocation.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BlePressureTimingMeasurement

internal class PressureTimingMeasurementReader(private val pressureTimingMeasurement: BlePressureTimingMeasurement) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadPressureTimingMeasurement(pressureTimingMeasurement)
}
