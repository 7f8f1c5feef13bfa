/*
 * Captures calibration data and, when invoked with a handler, forwards it unchanged to that
 * handler's onReadCalibrationData.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleCalibrationData

internal class ReadCalibrationDataCallback(
    private val calibrationData: BleCalibrationData) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadCalibrationData(calibrationData)
    }
}
