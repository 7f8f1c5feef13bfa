/*
 * Carries BleWorkout4 entries and hands them to onReadWorkout4 when invoked on a handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleWorkout4

internal class ReadWorkout4Callback(private val mList: List<BleWorkout4>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadWorkout4(mList)
}
