/*
 * Holds an Int distance goal and passes it to onReadDistanceGoal when invoked on a callback.
 */
package com.valrevia.smable3.component

class HandleReadDistanceGoal(private val distanceGoal: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadDistanceGoal(distanceGoal)
    }
}
