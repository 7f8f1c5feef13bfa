/*
 * Holds a pressure timing measurement and, in the same way as PressureTimingMeasurementReader,
 * delivers it to onReadPressureTimingMeasurement when invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BlePressureTimingMeasurement

internal class PressureTimingMeasurementAltReader(private val pressureTimingMeasurement: BlePressureTimingMeasurement) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadPressureTimingMeasurement(pressureTimingMeasurement)
}
