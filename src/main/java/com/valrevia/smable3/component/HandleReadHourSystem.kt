/*
 * Holds an Int value and passes it unchanged to onReadHourSystem when invoked.
 */
package com.valrevia.smable3.component

class HandleReadHourSystem(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadHourSystem(value)
    }
}
