/*
 * Keeps BleHanBaoVibration entries and delivers them through onReadHanBaoVibration when invoked on
 * a handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleHanBaoVibration

internal class ReadHanBaoVibrationCallback(private val hanBaoVibrations: List<BleHanBaoVibration>) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadHanBaoVibration(hanBaoVibrations)
}
