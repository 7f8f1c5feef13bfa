/*
 * Captures a BleDeviceLanguages2 and forwards it to onReadDeviceLanguages2 on the handler passed
 * to invoke.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleDeviceLanguages2

internal class ReadDeviceLanguages2Callback(
    private val deviceLanguages: BleDeviceLanguages2) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadDeviceLanguages2(deviceLanguages)
    }
}
