/*
 * Stores a BleDeviceLanguages object and passes that same instance to onReadDeviceLanguages on
 * each invocation.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleDeviceLanguages

internal class DeviceLanguagesReader(private val deviceLanguages: BleDeviceLanguages) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadDeviceLanguages(deviceLanguages)
}
