/*
 * Captures a step goal as a plain Int and delivers it to onReadStepGoal.
 */
package com.valrevia.smable3.component

internal class StepGoalReader(private val stepGoal: Int) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadStepGoal(stepGoal)
}
