/*
 * Forwards a device file entity to the update handler, unlike ReadDeviceFileAction, which routes
 * the same type elsewhere.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleDeviceFile

internal class DeviceFileUpdateAction(private val deviceFile: BleDeviceFile) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onDeviceFileUpdate(deviceFile)
    }
}
