/*
 * Holds an Int calories goal and passes it to onReadCaloriesGoal when invoked on a callback.
 */
package com.valrevia.smable3.component

class HandleReadCaloriesGoal(private val caloriesGoal: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadCaloriesGoal(caloriesGoal)
    }
}
