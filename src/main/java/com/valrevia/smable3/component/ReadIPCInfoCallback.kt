/*
 * Holds a BleIPCInfo and passes it to the handler's onReadIPCInfo when invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleIPCInfo

internal class ReadIPCInfoCallback(
    private val info: BleIPCInfo) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadIPCInfo(info)
    }
}
