/*
 * Binds a connected BluetoothDevice, so each invocation reports it through the callback's
 * onDeviceConnected.
 */
package com.valrevia.smable3.component

import android.bluetooth.BluetoothDevice

internal class DeviceConnectedNotifier(private val device: BluetoothDevice) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onDeviceConnected(device)
}
