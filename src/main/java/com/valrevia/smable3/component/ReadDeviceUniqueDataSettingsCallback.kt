/*
 * Keeps a BleDeviceUniqueDataSettings and delivers it unchanged to the handler's
 * onReadDeviceUniqueDataSettings each time it is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleDeviceUniqueDataSettings

internal class ReadDeviceUniqueDataSettingsCallback(
    private val settings: BleDeviceUniqueDataSettings) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadDeviceUniqueDataSettings(settings)
    }
}
