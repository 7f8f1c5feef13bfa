/*
 * Keeps a list of BleCalorieIntake entries and passes it to onReadCalorieIntake when applied to a
 * handler.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleCalorieIntake

internal class ReadCalorieIntakeCallback(private val calorieIntakes: List<BleCalorieIntake>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadCalorieIntake(calorieIntakes)
}
