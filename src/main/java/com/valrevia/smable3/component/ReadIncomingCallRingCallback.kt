/*
 * Holds an integer value and, when invoked with a BleHandleCallback, passes it to
 * onReadIncomingCallRing.
 */
package com.valrevia.smable3.component

internal class ReadIncomingCallRingCallback(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadIncomingCallRing(value)
    }
}
