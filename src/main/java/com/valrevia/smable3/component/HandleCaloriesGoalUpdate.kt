/*
 * Holds an Int calories goal and passes it to onCaloriesGoalUpdate when invoked on a callback.
 */
package com.valrevia.smable3.component

class HandleCaloriesGoalUpdate(private val caloriesGoal: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onCaloriesGoalUpdate(caloriesGoal)
    }
}
