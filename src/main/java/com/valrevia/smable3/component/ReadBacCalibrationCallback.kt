/*
 * Holds a BleBacCalibration and a BleKeyFlag and, when invoked with a BleHandleCallback, passes
 * both to onReadBacCalibration.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.entity.BleBacCalibration

internal class ReadBacCalibrationCallback(private val bac: BleBacCalibration, private val bleKeyFlag: BleKeyFlag) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadBacCalibration(bac, bleKeyFlag)
    }
}
