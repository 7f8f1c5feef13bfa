/*
 * Holds a workout state integer and, when invoked with a BleHandleCallback, passes it to
 * onRequestLocation.
 */
package com.valrevia.smable3.component

internal class RequestLocationCallback(private val workoutState: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onRequestLocation(workoutState)
    }
}
