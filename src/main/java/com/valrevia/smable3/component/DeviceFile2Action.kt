/*
 * Holds a version-two device file entity and passes it to the callback's read handler for that
 * format.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleDeviceFile2

internal class DeviceFile2Action(private val deviceFile2: BleDeviceFile2) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadDeviceFileV2(deviceFile2)
    }
}
