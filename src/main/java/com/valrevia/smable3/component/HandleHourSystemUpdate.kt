/*
 * Holds an Int value and passes it unchanged to onHourSystemUpdate when invoked.
 */
package com.valrevia.smable3.component

class HandleHourSystemUpdate(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onHourSystemUpdate(value)
    }
}
