/*
 * Holds an Int distance goal and passes it to onDistanceGoalUpdate when invoked on a callback.
 */
package com.valrevia.smable3.component

class HandleDistanceGoalUpdate(private val distanceGoal: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onDistanceGoalUpdate(distanceGoal)
    }
}
