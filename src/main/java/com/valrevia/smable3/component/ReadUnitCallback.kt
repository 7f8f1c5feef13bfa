/*
 * Captures one Int and passes it unchanged to onReadUnit when invoked.
 */
package com.valrevia.smable3.component

internal class ReadUnitCallback(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadUnit(value)
}
