/*
 * Holds an integer value and, when invoked with a BleHandleCallback, passes it to
 * onIncomingCallRingUpdate.
 */
package com.valrevia.smable3.component

internal class IncomingCallRingUpdateCallback(private val value: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onIncomingCallRingUpdate(value)
    }
}
