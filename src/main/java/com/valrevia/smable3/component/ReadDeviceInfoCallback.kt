/*
 * Holds a BleDeviceInfo and hands it to the handler's onReadDeviceInfo each time it is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleDeviceInfo

internal class ReadDeviceInfoCallback(
    private val deviceInfo: BleDeviceInfo) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadDeviceInfo(deviceInfo)
    }
}
