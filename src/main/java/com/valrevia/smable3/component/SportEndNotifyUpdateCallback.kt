/*
 * Holds an integer value and, when invoked with a BleHandleCallback, passes it to
 * onSportEndNotifyUpdate.
 */
package com.valrevia.smable3.component

internal class SportEndNotifyUpdateCallback(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onSportEndNotifyUpdate(value)
    }
}
