/*
 * Holds a status integer and, when invoked with a BleHandleCallback, passes it to
 * onIncomingCallStatus.
 */
package com.valrevia.smable3.component

internal class IncomingCallStatusCallback(private val status: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onIncomingCallStatus(status)
    }
}
