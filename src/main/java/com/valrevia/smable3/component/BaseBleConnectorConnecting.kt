/*
 * Handler action that reports the stored connecting flag through onDeviceConnecting.
 */
package com.valrevia.smable3.component

internal class BaseBleConnectorConnecting(private val value: Boolean) :
    (BleHandleCallback) -> Unit {
    override fun invoke(callback: BleHandleCallback) {
        callback.onDeviceConnecting(value)
    }
}
