package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleCalibrationData

/**
 * Every callback this is invoked on receives the same captured calibration data.
 */
internal class BaseBleConnectorHandleData147_1(
    private val datas: BleCalibrationData) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadCalibrationData(datas)
    }
}
