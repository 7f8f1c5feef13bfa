/*
 * Holds a BleBacCalibration and BleKeyFlag and, when invoked, passes both to onReadBacCalibration,
 * the same handler method ReadBacCalibrationCallback calls.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.entity.BleBacCalibration

internal class ReadBacCalibrationAltCallback(private val bac: BleBacCalibration, private val bleKeyFlag: BleKeyFlag) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadBacCalibration(bac, bleKeyFlag)
    }
}
