/*
 * Wraps BleWorkout3 entries and forwards them through onReadWorkout3 when applied to a handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleWorkout3

internal class ReadWorkout3Callback(private val workouts: List<BleWorkout3>) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadWorkout3(workouts)
}
