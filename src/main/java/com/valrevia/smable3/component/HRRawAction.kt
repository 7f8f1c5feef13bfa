/*
 * Holds a list of raw heart rate samples and forwards the list unchanged to the callback.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleHRRaw

internal class HRRawAction(private val hrRaw: List<BleHRRaw>) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReceiveHRRaw(hrRaw)
    }
}
