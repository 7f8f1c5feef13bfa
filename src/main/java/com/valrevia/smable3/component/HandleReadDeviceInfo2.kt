/*
 * Passes a BleDeviceInfo2 to onReadDeviceInfo2 when invoked; its internal constructor means only
 * code in the same module can create one.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleDeviceInfo2

class HandleReadDeviceInfo2 internal constructor(private val deviceInfo : BleDeviceInfo2) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadDeviceInfo2(deviceInfo)
    }
}
